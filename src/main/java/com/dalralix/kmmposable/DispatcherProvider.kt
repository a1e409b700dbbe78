package com.dalralix.kmmposable

import kotlinx.coroutines.CoroutineDispatcher

/**
 * A contract for providing the standard dispatchers used for co-routines.
 */
interface DispatcherProvider {
    /**
     * Implementations decide which dispatcher backs each of io, main and default.
     */
    val io: CoroutineDispatcher
    val main: CoroutineDispatcher
    val default: CoroutineDispatcher
}
