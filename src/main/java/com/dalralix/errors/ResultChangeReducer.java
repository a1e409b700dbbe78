package com.dalralix.errors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.reducers.Reducer;

/**
 * Reducer for {@link Result} changes.
 */

public class ResultChangeReducer<T, Error>
        implements Reducer<Result<T, Error>, Result<T, Error>> {

    /**
     * Returns null to mean no change; the first result and every failure are always passed on.
     */
    @Nullable
    @Override
    public Result<T, Error> reduce(@Nullable Result<T, Error> currentValue,
                                                  @NonNull Result<T, Error> newValue) {
        if (currentValue == null) return newValue;

        // A success following a success is not reported as a change
        if (currentValue.didSucceed() && newValue.didSucceed()) return null;

        return newValue;
    }
}
