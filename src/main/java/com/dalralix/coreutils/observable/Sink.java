package com.dalralix.coreutils.observable;

import androidx.annotation.Nullable;

/**
 * Sink is an object that can have data pushed into it, and is an
 * Observer.
 */
public class Sink<T> implements Observer<T> {
    /**
     * Every put and observe goes through this putter. The constructor is package-private, so only
     * classes in this package can create a Sink.
     */
    private Observable.Putter<T> mObservablePutter;

    /**
     * The constructor is intended to be invoked by a Source only,
     * so that the Source's Observable has an associated Sink for
     * writing.
     *
     * @param putter The internal putter created by the Observable
     *               that this sink pushes into.  This can be null
     *               which will cause the sink to throw a null
     *               exception.
     */
    Sink(Observable.Putter<T> putter) {
        mObservablePutter = putter;
    }

    /**
     * Specify this Sink as an observer for another Observable
     * to pass data through.
     * @param v The value to pass into this Sink
     */
    @Override
    public void observe(T v) {
        put(v);
    }

    /**
     * Push data into this sink, for storage and propagation into
     * the Observable.
     *
     * @param value The new Value of type T to store and propagate
     *              to Observer interfaces.
     */
    public void put(@Nullable T value) {
        mObservablePutter.put(value);
    }
}
