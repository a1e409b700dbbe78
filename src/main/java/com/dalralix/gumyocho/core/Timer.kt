/*
 * Runs a given action repeatedly on a background java.util.Timer thread, first after the delay and
 * then at a fixed rate of the interval. A mutex makes start and cancel take turns, so calling
 * start while running does nothing, and calling cancel and then start builds a new timer.
 */
package com.dalralix.gumyocho.core

import java.util.TimerTask
import kotlin.time.Duration
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class Timer(
    val name: String,
    val interval: Duration,
    val delay: Duration,
    private val action: () -> Unit
) {

    private var timer: java.util.Timer? = null
    private val mutex = Mutex()

    suspend fun start() = mutex.withLock {
        if (timer == null) {
            // A cancelled java.util.Timer cannot be scheduled again, so each start creates a fresh
            // one rather than reusing the old one.
            val timer = java.util.Timer(name)
            timer.scheduleAtFixedRate(
                object : TimerTask() {

                    override fun run() {
                        action()
                    }
                },
                delay.inWholeMilliseconds,
                interval.inWholeMilliseconds
            )
            this@Timer.timer = timer
        }
    }

    suspend fun cancel() = mutex.withLock {
        timer?.cancel()
        timer = null
    }

    fun isRunning(): Boolean {
        return timer != null
    }

}
