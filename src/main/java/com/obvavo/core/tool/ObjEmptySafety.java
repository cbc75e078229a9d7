package com.obvavo.core.tool;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Holds one value or none. The if* calls return this same holder, so a value set inside a
 * callback is seen by the next call in the chain; map returns a new holder.
 */
public class ObjEmptySafety<T> {
    private T value;

    private ObjEmptySafety(T value) {
        this.value = value;
    }

    public static <T> ObjEmptySafety<T> createEmpty() {
        return new ObjEmptySafety<>(null);
    }

    public static <T> ObjEmptySafety<T> ofNullable(T value) {
        return new ObjEmptySafety<>(value);
    }

    /**
     * Changes this holder in place, so every reference to it, including a chain in progress, sees
     * the new value.
     */
    public ObjEmptySafety<T> set(T value) {
        this.value = value;
        return this;
    }

    public T get() {
        return value;
    }

    /**
     * Empty means null. Setting null makes a filled holder empty again.
     */
    public boolean isPresent() {
        return value != null;
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }

    public ObjEmptySafety<T> ifPresent(Consumer<T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
        return this;
    }

    public ObjEmptySafety<T> ifNotPresent(Runnable runnable) {
        if (value == null) {
            runnable.run();
        }
        return this;
    }

    /**
     * The holder itself is handed in, so the callback can fill it for the rest of the chain.
     */
    public ObjEmptySafety<T> ifNotPresent(Consumer<ObjEmptySafety<T>> consumer) {
        // The callback gets this same holder, so a set inside it is what later calls in the chain
        // see.
        if (value == null) {
            consumer.accept(this);
        }
        return this;
    }

    public <R> ObjEmptySafety<R> map(Function<T, R> function) {
        // An empty holder never calls the function. A function that returns null also gives an
        // empty holder.
        return new ObjEmptySafety<>(value == null ? null : function.apply(value));
    }

    @Override
    public String toString() {
        return "ObjEmptySafety{" + value + "}";
    }
}
