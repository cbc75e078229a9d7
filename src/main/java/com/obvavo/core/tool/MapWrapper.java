package com.obvavo.core.tool;

import java.util.HashMap;
import java.util.Map;

/**
 * A settings map handed to an adapter; opt casts to the type the caller expects.
 */
public class MapWrapper {
    private final Map<String, Object> map = new HashMap<>();

    public static MapWrapper create() {
        return new MapWrapper();
    }

    /**
     * Returns this so puts chain. A repeated key replaces the earlier value.
     */
    public MapWrapper put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T opt(String key, T defaultValue) {
        Object value = map.get(key);
        // The cast is unchecked, so a stored value of another type is not caught here and fails
        // only where the caller uses it as T. A key stored as null also gives the default.
        return value == null ? defaultValue : (T) value;
    }

    public void clean() {
        map.clear();
    }
}
