package com.obvavo.core.tool;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The holder's chains as the adapters use them.
 */
public class ObjEmptySafetyTest {

    @Test
    public void ifNotPresentRunnableSettingTheHolderIsSeenByIfPresent() {
        ObjEmptySafety<String> holder = ObjEmptySafety.createEmpty();
        List<String> seen = new ArrayList<>();
        holder.ifNotPresent(() -> holder.set("ad")).ifPresent(seen::add);
        assertEquals(List.of("ad"), seen);

        // Present: the Runnable is skipped.
        holder.ifNotPresent(() -> holder.set("other"));
        assertEquals("ad", holder.get());
    }

    @Test
    public void ifNotPresentFillingTheHolderIsSeenByMap() {
        // getImage's fallback: no image, so the icon fills the holder and map reads it.
        ObjEmptySafety<String> url = ObjEmptySafety.<List<String>>ofNullable(new ArrayList<>())
                .map(images -> images.isEmpty() ? null : images.get(0))
                .ifNotPresent(fileHolder -> fileHolder.set("icon"))
                .map(file -> "http://" + file);
        assertEquals("http://icon", url.orElse(null));

        // An image present: the fallback is not called.
        assertEquals("image", ObjEmptySafety.ofNullable("image")
                .ifNotPresent(fileHolder -> fail("fallback called"))
                .orElse(null));
    }

    @Test
    public void mapOnEmptyStaysEmptyWithoutCallingTheFunction() {
        ObjEmptySafety<Integer> mapped = ObjEmptySafety.<String>createEmpty()
                .map(s -> {
                    fail("function called");
                    return 1;
                });
        assertFalse(mapped.isPresent());
        assertEquals(Integer.valueOf(7), mapped.orElse(7));
        assertEquals(Integer.valueOf(3), ObjEmptySafety.ofNullable(3).orElse(7));
    }
}
