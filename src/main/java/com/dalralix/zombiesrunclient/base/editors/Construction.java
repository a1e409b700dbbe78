/*
 * Pairs display metadata with a deferred, failable build. The constructor wraps the builder Result
 * in a FailableAction and hands it to the Result together with the builder's error. The action's
 * run throws the builder's AppError when the builder failed, and otherwise calls build().
 */
package com.dalralix.zombiesrunclient.base.editors;

import androidx.annotation.Nullable;

import com.dalralix.errors.AppError;
import com.dalralix.errors.FailableAction;
import com.dalralix.errors.Result;

public class Construction {
    private final ConstructionMetadata metadata;
    @Nullable
    private final Result<FailableAction, AppError> action;

    public Construction(final ConstructionMetadata metadata, final Result<ConstructionBuilder, AppError> builder) {
        this.metadata = metadata;
        this.action = new Result<FailableAction, AppError>(new FailableAction() {
            // The builder's success is checked only when run is called, so a Construction can be
            // created even from a failed authorization.
            @Override
            public void run() throws AppError {
                if (!builder.didSucceed()) {
                    throw builder.getError();
                }
                builder.getValue().build();
            }
        }, builder.getError());
    }

    @Nullable
    public Result<FailableAction, AppError> getAction() {
        return action;
    }

    public ConstructionMetadata getMetadata() {
        return metadata;
    }
}
