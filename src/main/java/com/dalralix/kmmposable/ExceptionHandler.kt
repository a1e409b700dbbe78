/*
 * Declares a suspending hook that reports whether it handled a given exception.
 */
package com.dalralix.kmmposable

interface ExceptionHandler {
    suspend fun handleException(exception: Throwable): Boolean
}
