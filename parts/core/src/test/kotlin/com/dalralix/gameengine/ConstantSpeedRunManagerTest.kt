/*
 * Checks that a ConstantSpeedRunManager at 5.0 per second covers distance only while running, and
 * fires a distance action once its total reaches the target.
 */
package com.dalralix.gameengine

import android.os.Looper
import com.dalralix.gameengine.managers.ConstantSpeedRunManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ConstantSpeedRunManagerTest {
    private fun run(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun distanceTaskRunsOnceTheRunCoversItAndWaitsWhilePaused() {
        val manager = ConstantSpeedRunManager(5.0)
        val reachedAt = ArrayList<Double>()
        manager.start()
        manager.performActionAfterDistance(10.0) { reachedAt.add(it) }
        run(1000)
        manager.pause()
        run(5000)
        assertEquals(5.0, manager.totalDistance.current!!.currentValue, 0.01)
        assertTrue(reachedAt.isEmpty())
        manager.resume()
        run(1100)
        assertEquals(1, reachedAt.size)
        assertEquals(10.0, reachedAt[0], 0.1)
        // Tracing the run: 1 s running gives 5.0, and the 5 s pause adds nothing. The next 1.1 s
        // gives about 10.5, passing 10 once, and the elapsed time counts only the 2.1 s of
        // running.
        assertEquals(2.1, manager.chronometer.elapsedTime, 0.01)
    }
}
