/*
 * Exposes the outcome of an operation as a success value or a Throwable, forwarding every query to
 * a private stdlib Result.
 */
package com.dalralix.gumyocho.core

// Wraps a stdlib [Result] internally; this is transparent to consumers.
class GycResult<out T> private constructor(
    private val delegate: Result<T>,
    private val ignore: Boolean,
) {
    constructor(value: T) : this(Result.success(value), true)

    constructor(failure: Throwable) : this(Result.failure<T>(failure), true)

    fun isSuccess(): Boolean = delegate.isSuccess

    fun isFailure(): Boolean = delegate.isFailure

    /**
     * Returns null both on failure and for a successful null value, so use isFailure to tell them
     * apart.
     */
    fun getOrNull(): T? = delegate.getOrNull()

    fun getOrThrow(): T = delegate.getOrThrow()

    fun exceptionOrNull(): Throwable? = delegate.exceptionOrNull()

    companion object {
        // Adapts an existing Result without rebuilding its value.
        fun <T> Result<T>.wrap(): GycResult<T> = GycResult(this, false)
    }
}
