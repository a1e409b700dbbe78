// Stand-in for fetch2's Error: why a download failed, with its code, cause and HTTP response.
package com.tonyodev.fetch2;

import androidx.annotation.Nullable;

import okhttp3.Response;

public final class Error {
    private final int value;
    @Nullable private final Throwable throwable;
    @Nullable private final Response httpResponse;

    /** value is the HTTP status when the server answered with an error, else -1. */
    public Error(int value, @Nullable Throwable throwable, @Nullable Response httpResponse) {
        this.value = value;
        this.throwable = throwable;
        this.httpResponse = httpResponse;
    }

    public int getValue() {
        return value;
    }

    @Nullable
    public Throwable getThrowable() {
        return throwable;
    }

    @Nullable
    public Response getHttpResponse() {
        return httpResponse;
    }

    @Override
    public String toString() {
        return "Error(" + value + ", " + throwable + ")";
    }
}
