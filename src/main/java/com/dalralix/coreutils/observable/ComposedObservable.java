package com.dalralix.coreutils.observable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * This is the non-source implementation of Observable.  It is used for
 * combining and merging Observables into new streams, which follow the
 * Observable pattern.
 *
 * @param <T> The object type this Observable Observes.
 */
@SuppressWarnings("unused")
public class ComposedObservable<T> extends Observable<T> {
    /**
     * combine is able to take two other observables A and B, and constructs a new
     * Observable, which is A and B combined via the Combiner interface passed.
     * If A or B's value is null, this will return null.
     *
     * @param a The first observable to combine.
     * @param b The second observable to combine.
     * @param combiner The combiner instance that knows how to combine type
     *                 A and type B together into type C.  This should
     *                 not be null.
     * @param <A> The type of the first observable to combine.
     * @param <B> The type of the second observable to combine.
     * @param <C> The type of the observable created by the combination, and
     *            the type of the combiner's output.
     * @return An observable with A and B combined via the combiner.
     */
    static <A, B, C> ComposedObservable<C> combine(@NonNull final Observable<A> a, @NonNull final Observable<B> b, @NonNull final Combiner<A, B, C> combiner) {
        // The generator seeds the combined value from both current values, then subscribes to both
        // inputs so every change recomputes it.
        return new ComposedObservable<>(new Generator<C>() {
            @Override
            public void generate(final Putter<C> putter) {
                // wrap composer with null checks
                final NullSafeCombiner<A, B, C> safeCombiner = new NullSafeCombiner<>(combiner);

                // ensure current state is calculated
                putter.put(safeCombiner.combine((a == null)?null: a.getCurrent(), (b == null)? null: b.getCurrent()));

                // setup listeners
                a.addObserverImmediate(new Observer<A>() {
                    @Override
                    public void observe(A v) {
                        if (safeCombiner != null && b != null) {
                            // Only the changed side comes from the event; the other side is read
                            // as its current value at that moment.
                            C combined = safeCombiner.combine(v, b.getCurrent());
                            putter.put(combined);
                        }
                    }
                });
                b.addObserverImmediate(new Observer<B>() {
                    @Override
                    public void observe(B v) {
                        if (safeCombiner != null && a != null) {
                            C combined = safeCombiner.combine(a.getCurrent(), v);
                            putter.put(combined);
                        }
                    }
                });
            }
        });
    }

    /**
     * merge takes two Observables A and B of the same type from two
     * different streams, and make an observable stream that outputs
     * every A and B value, _not_ necessarily in an alternating
     * order.
     *
     * @param a The first Observable in the stream merge.
     * @param b The second Observable in the stream merge.
     * @param <T> The type of the observables, and the type of the
     *            new Observable formed.
     * @return The new Observable, with values of both A and B.
     */
    static <T> ComposedObservable<T> merge(final Observable<T> a, final Observable<T> b) {
        // Values are forwarded in whatever order either input emits them; nothing is buffered or
        // paired.
        return new ComposedObservable<>(new Generator<T>() {
            @Override
            public void generate(final Putter<T> putter) {
                // The putter itself is the observer, so every value from a or b is put straight
                // into the merged Observable.
                a.addObserverImmediate(putter);
                b.addObserverImmediate(putter);
            }
        });
    }

    /**
     * Private, so composed Observables are created only through combine and merge.
     */
    private ComposedObservable(Generator<T> generator) {
        super(generator);
    }

    /**
     * This is the classic Composer interface idea, which is how
     * two Observables of type A and B can be combined into an
     * Observable of type C, via an algorithm or other joining
     * method.
     *
     * @param <A> The type of the first thing to combine.
     * @param <B> The type of the second thing to combine.
     * @param <C> The type of the observable created.
     */
    public interface Combiner<A, B, C> {
        /**
         * Combine Observable officially uses a type-strong
         * argument, instead of the weak Object type.
         *
         * @param a The first operand to combine.
         * @param b The second operand to combine.
         * @return The combined value of a and b.
         */
        C combine(A a, B b);
    }

    /**
     * NullSafeCombiner is an internal class that wraps
     * the combine() method and will return null if either of the
     * operands passed to it is null.
     *
     * @param <A> The type of the first thing to combine.
     * @param <B> The type of the second thing to combine.
     * @param <C> The type of the combined datum.
     */
    private static class NullSafeCombiner<A, B, C> implements Combiner<A, B, C> {
        Combiner<A, B, C> mCombiner;

        /**
         * The wrapped combiner never sees null; until both inputs hold a value, the combined
         * Observable receives null.
         */
        @Override
        @Nullable
        public C combine(@Nullable A a, @Nullable B b) {
            // check for missing state
            if (a == null || b == null) return null;

            // call nested combiner
            return mCombiner.combine(a, b);
        }

        private NullSafeCombiner(@NonNull Combiner<A, B, C> combiner) {
            mCombiner = combiner;
        }
    }
}
