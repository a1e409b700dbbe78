/*
 * Supplies a CoroutineScope that runs on the given dispatcher and catches uncaught coroutine
 * exceptions by printing their stack trace and logging them through the given Logger.
 */
package com.dalralix.gumyocho.content

import co.touchlab.kermit.Logger

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class LoggingScope constructor(
    private val dispatcher: CoroutineDispatcher,
    private val log: Logger
) : CoroutineScope {
    /**
     * Created on the first coroutineContext read, then reused by every later read.
     */
    private val exceptionHandler: CoroutineExceptionHandler by lazy {
        CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            log.e(throwable) { "Error in scope" }
        }
    }

    override val coroutineContext: CoroutineContext
        get() = dispatcher + exceptionHandler
}
