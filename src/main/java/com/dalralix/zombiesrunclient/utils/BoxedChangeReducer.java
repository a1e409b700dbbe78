/*
 * Reports changes between boxed values. It returns null when both boxes are absent, or both are
 * present with equal or both-null contents. Otherwise it returns a new Box holding the next value.
 */
package com.dalralix.zombiesrunclient.utils;

import androidx.annotation.Nullable;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.reducers.Reducer;

public class BoxedChangeReducer<T> implements Reducer<Box<T>, Box<T>> {
    @Override
    @Nullable
    public Box<T> reduce(@Nullable Box<T> current, @Nullable Box<T> next) {
        T currentVal = current == null ? null : current.getValue();
        T nextVal = next == null ? null : next.getValue();

        // A missing box and a box holding null count as different. A null current with a next of
        // Box(null) therefore yields a new Box(null), not null.
        boolean same = ((current == null && next == null) || (current != null && next != null));
        same = same && ((currentVal == null && nextVal == null) || (currentVal != null && currentVal.equals(nextVal)));

        return same ? null : new Box<>(nextVal);
    }
}
