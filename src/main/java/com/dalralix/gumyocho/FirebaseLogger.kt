package com.dalralix.gumyocho

import co.touchlab.kermit.LogWriter
import co.touchlab.kermit.Severity

/**
 * A [LogWriter] that forwards messages at the specified log level or a more
 * severe one to the given logging functions.
 *
 * @property isEnabled if false, messages are not logged.
 * @property logLevel the lowest severity this logger will log.
 * @property additionalMessageLogger the function that receives each formatted log message
 * @property nonFatalErrorLogger the function that receives the throwable attached to a message, if any
 */
class FirebaseLogger(
    val isEnabled: Boolean,
    val logLevel: Severity,
    private val additionalMessageLogger: (String) -> Unit,
    private val nonFatalErrorLogger: (Throwable) -> Unit
): LogWriter() {
    override fun log(
        severity: Severity,
        message: String,
        tag: String,
        throwable: Throwable?
    ) {
        // Severity is ordered from Verbose up to Assert, so with logLevel Warn only Warn, Error
        // and Assert pass.
        if (!isEnabled || severity < logLevel) return
        additionalMessageLogger.invoke("$severity/$tag: $message")
        // The throwable is forwarded separately as a non-fatal error after its message.
        throwable?.let { nonFatalErrorLogger.invoke(it) }
    }
}
