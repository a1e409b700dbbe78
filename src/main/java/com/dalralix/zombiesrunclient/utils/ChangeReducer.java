/*
 * Passes next through only when it differs from current by equals, and returns null when they
 * match. A change from a value to null also returns null, so null cannot distinguish "no change"
 * from "changed to null".
 */
package com.dalralix.zombiesrunclient.utils;

import androidx.annotation.Nullable;

import com.dalralix.coreutils.reducers.Reducer;

public class ChangeReducer<T> implements Reducer<T, T> {
    @Override
    public @Nullable
    T reduce(@Nullable T current, @Nullable T next) {

        boolean same = ((current == null && next == null) || (current != null && current.equals(next)));

        return same ? null : next;
    }

}
