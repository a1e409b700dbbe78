package com.dalralix.coreutils;

/**
 * Makes a value when asked.
 */
public interface Generator<T> {
    T generate();
}
