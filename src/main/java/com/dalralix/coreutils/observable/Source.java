package com.dalralix.coreutils.observable;

import androidx.annotation.Nullable;

/**
 * Source is a combination object, which contains both an Observable and a Sink.
 *
 * The Observable is stored in the Source, and a Sink can be retrieved from the
 * Source as well.  All put() calls are serviced through the Sink, which updates
 * the Observable and any of its' observers.
 *
 * @param <T> The type of the values in the Observable.
 */
@SuppressWarnings("unused")
public class Source<T> {
    /**
     * Not final because it is assigned inside the generator callback rather than directly in the
     * constructor.
     */
    private Sink<T> mSinkOf;
    private Observable<T> mObservable;

    /**
     * Constructor for Source, which creates an Observable and
     * a corresponding Sink for data input.
     */
    public Source(@Nullable T value) {
        this(null, value);
    }

    /**
     * Constructor for Source, which creates an Observable and
     * a corresponding Sink for data input.
     *
     * @param tag The tag for this Observable.
     */
    public Source(@Nullable Object tag, @Nullable T value) {
        // Once this returns, the initial value, null included, is pushed through the new sink, so
        // the Observable starts with it.
        mObservable = new Observable<>(tag, new Observable.Generator<T>() {
            @Override
            public void generate(Observable.Putter<T> putter) {
                // create a sink.
                mSinkOf = new Sink<>(putter);
            }
        });

        // mSinkOf is filled in synchronously here, ready for put()
        // statements.
        mSinkOf.put(value);
    }

    /**
     * This returns the Observable source object created for this Source.
     */
    public Observable<T> getObservable() {
        return mObservable;
    }

    /**
     * This returns the Sink source object created for this Source.
     */
    public Sink<T> getSink() {
        // Every holder of this Sink writes into the same Observable as put below.
        return mSinkOf;
    }

    /**
     * Put pushes a new value to the Sink, and moves into the
     * Observable proper.  All Observers are then notified of
     * the deltas flowing through the root Observable.
     *
     * @param newValue The new value of type T to push to the Observable.
     */
    public void put(T newValue) {
        mSinkOf.put(newValue);
    }
}
