package com.dalralix.coreutils;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.reducers.Reducer;

import java.util.Objects;

/**
 * Holds a value that may be null, so that "no value" can itself be a value of an Observable.
 */
public class Box<T> {
    private final T value;

    public Box(@Nullable T value) {
        this.value = value;
    }

    @Nullable
    public T getValue() {
        return value;
    }

    public boolean valueNotNull() {
        return value != null;
    }

    @Nullable
    public static <T> T optionalUnbox(@Nullable Box<T> box) {
        return box == null ? null : box.value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Box && Objects.equals(value, ((Box<?>) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return "Box(" + value + ")";
    }

    /** Boxes each value. */
    public static class BoxMapper<T> implements Mapper<T, Box<T>> {
        @Override
        public Box<T> map(T value) {
            return new Box<>(value);
        }
    }

    /** Unboxes both values of a pair. */
    public static class UnboxPair<T> implements Mapper<Pair<Box<T>, Box<T>>, Pair<T, T>> {
        @Override
        public Pair<T, T> map(Pair<Box<T>, Box<T>> pair) {
            return new Pair<>(optionalUnbox(pair.first), optionalUnbox(pair.second));
        }
    }

    /** Keeps the same box while the value is unchanged, else boxes the new value. */
    public static class BoxedChangeReducer<T> implements Reducer<Box<T>, T> {
        @Override
        public Box<T> reduce(Box<T> last, T value) {
            return last != null && Objects.equals(last.value, value) ? last : new Box<>(value);
        }
    }
}
