package com.dalralix.zombiesrunclient.components.loggers

import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.core.logger.Logger
import org.koin.core.logger.MESSAGE
import timber.log.Timber

/**
 * Sends Koin's own log to Timber. [enableLogs] logs what Koin starts and loads, [speedLogs] adds
 * the times Koin measures, [memoryLogs] the heap in use once the graph is loaded. All off: Koin
 * logs nothing.
 */
fun KoinApplication.KoinTree(enableLogs: Boolean, speedLogs: Boolean, memoryLogs: Boolean) {
    if (!enableLogs && !speedLogs && !memoryLogs) return
    logger(TimberKoinLogger(if (speedLogs) Level.DEBUG else Level.INFO))
    if (memoryLogs) {
        val runtime = Runtime.getRuntime()
        Timber.tag("Koin").i("heap in use: %d KB", (runtime.totalMemory() - runtime.freeMemory()) / 1024)
    }
}

private class TimberKoinLogger(level: Level) : Logger(level) {
    override fun display(level: Level, msg: MESSAGE) {
        val tree = Timber.tag("Koin")
        when (level) {
            Level.DEBUG -> tree.d(msg)
            Level.INFO -> tree.i(msg)
            Level.WARNING -> tree.w(msg)
            Level.ERROR -> tree.e(msg)
            Level.NONE -> Unit
        }
    }
}
