package com.dalralix.coreutils;

/**
 * A value made by its generator on the first {@link #get()}, then kept.
 */
public class Lazy<T> {
    private Generator<T> generator;
    private T value;

    public Lazy(Generator<T> generator) {
        this.generator = generator;
    }

    public synchronized T get() {
        if (generator != null) {
            value = generator.generate();
            generator = null;
        }
        return value;
    }
}
