/*
 * Holds the outcome of a deserialised response: a success body, a failure body, and a flag saying
 * which one applies. Either body may be null, so readers pick by isSuccess.
 */
package com.dalralix.zombiepress.client.downloads.data;

import androidx.annotation.Nullable;

import com.dalralix.zombiesrunclient.zombielink.Gsonable;

public class DeserializedResponse<F extends Gsonable, S extends Gsonable> {

    public final @Nullable F successResponse;
    public final @Nullable S failureResponse;
    public final           boolean isSuccess;

    public DeserializedResponse(@Nullable F successResponse, @Nullable S failureResponse, boolean isSuccess) {
        this.successResponse = successResponse;
        this.failureResponse = failureResponse;
        this.isSuccess = isSuccess;
    }
}
