package com.dalralix.errors;

/**
 * Class for app-wide errors.
 *
 * Basically like an Exception but it cannot and should not be caught, only used for coding
 * errors (DEBUG asserts or as IMPLEMENT/OVERRIDE requirements
 */

public class AppError extends Error {

    /**
     * Unchecked, so callers need no throws clause and are not forced to catch it.
     */
    public AppError(String msg) {
        super(msg);
    }
}
