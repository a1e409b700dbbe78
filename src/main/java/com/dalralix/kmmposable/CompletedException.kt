package com.dalralix.kmmposable

/**
 * Signifies that the cancellable has already completed.
 */
class CompletedException : Exception("Cancellable has completed")
