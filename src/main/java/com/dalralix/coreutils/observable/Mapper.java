package com.dalralix.coreutils.observable;

/**
 * Turns a value of type A into one of type B.
 */
public interface Mapper<A, B> {
    B map(A value);
}
