package com.dalralix.coreutils.reducers;

import android.util.Pair;

/**
 * Keeps the last two values: the pair's second becomes its first and the new value its second.
 */
public class PairCollector<T> implements Reducer<Pair<T, T>, T> {
    @Override
    public Pair<T, T> reduce(Pair<T, T> last, T value) {
        return new Pair<>(last == null ? null : last.second, value);
    }
}
