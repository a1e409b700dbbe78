/*
 * An unchecked Error that carries a domain string and an integer code along with its message;
 * toString joins all three, so domain "net", code 404 and message "x" give "net 404: x".
 */
package com.dalralix.coreutils.errors;

import androidx.annotation.NonNull;

public class AppError extends Error {

    String mDomain;
    int mErrorCode;

    public AppError(String domain, int errorCode, String errorMessage) {
        super(errorMessage);
        mDomain = domain;
        mErrorCode = errorCode;
    }

    public String getDomain() {
        return mDomain;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    @NonNull
    @Override
    public String toString() {
        return mDomain + " " + mErrorCode + ": " + getMessage();
    }
}
