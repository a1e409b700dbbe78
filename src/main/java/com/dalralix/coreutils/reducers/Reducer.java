package com.dalralix.coreutils.reducers;

/**
 * Folds a value into an accumulated one.
 */
public interface Reducer<A, T> {
    A reduce(A accumulated, T value);
}
