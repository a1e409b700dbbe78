package com.dalralix.coreutils;

import androidx.annotation.Nullable;

/**
 * A value that may be absent, for streams (such as Rx) that carry no nulls.
 */
public final class Optional<T> {
    private static final Optional<?> EMPTY = new Optional<>(null);
    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    public static <T> Optional<T> of(T value) {
        if (value == null) throw new NullPointerException();
        return new Optional<>(value);
    }

    public static <T> Optional<T> ofNullable(@Nullable T value) {
        return value == null ? Optional.<T>empty() : new Optional<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    /** The value, or null when there is none (its callers read an absent value as their default). */
    public T get() {
        return value;
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }
}
