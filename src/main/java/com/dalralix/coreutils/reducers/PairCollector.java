package com.dalralix.coreutils.reducers;

import android.util.Pair;

import com.dalralix.coreutils.Box;

/**
 * Keeps the last two values: the pair's second becomes its first and the new value its second.
 */
public class PairCollector<T> implements Reducer<Pair<Box<T>, Box<T>>, T> {
    @Override
    public Pair<Box<T>, Box<T>> reduce(Pair<Box<T>, Box<T>> last, T value) {
        return new Pair<>(last == null ? new Box<T>(null) : last.second, new Box<>(value));
    }
}
