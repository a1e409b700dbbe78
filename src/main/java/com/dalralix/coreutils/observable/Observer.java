package com.dalralix.coreutils.observable;

/**
 * Receives the values of an {@link Observable}.
 */
public interface Observer<T> {
    void observe(T value);
}
