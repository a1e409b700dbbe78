package com.dalralix.coreutils.observable;

/**
 * Says whether a value is kept.
 */
public interface Filter<T> {
    boolean passes(T value);
}
