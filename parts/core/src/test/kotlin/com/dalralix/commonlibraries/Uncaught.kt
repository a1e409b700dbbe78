package com.dalralix.commonlibraries

import java.util.concurrent.atomic.AtomicReference

private val uncaught = AtomicReference<Throwable?>()

/** Keeps the first exception that a thread does not catch, which a plain JVM only prints, for [throwUncaught]. */
fun keepUncaught() {
    uncaught.set(null)
    Thread.setDefaultUncaughtExceptionHandler { thread, e ->
        println("Uncaught in ${thread.name}: ${e.stackTraceToString()}")
        uncaught.compareAndSet(null, e)
    }
}

/** Fails the test, once it has ended, with the first exception that a thread of it did not catch. */
fun throwUncaught() {
    uncaught.getAndSet(null)?.let { throw it }
}
