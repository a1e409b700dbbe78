package com.dalralix.gameengine.tracking

import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.time.Chronometer
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * Keeps track of persons best time for defined windows into a workout. When asked to, starts
 * updating the calculations for each window based on the distance flow, and then remembers
 * the most recent update.
 *
 * The calculating works simply by maintaining a queue of deltas from the last update,
 * and then measuring windows using the delta queue. Each window moves its start index
 * past deltas it no longer needs.
 */
class PersonalBestKeeper(
    val distanceFlow: Observable<Double>,
    val chronometer: Chronometer
) {

    /**
     * Held so startUpdating can dispose an earlier timer before starting another, leaving at most
     * one running.
     */
    private var timerSubscription: Disposable? = null

    /**
     * Distance and time at the last recorded delta. They only advance when a delta is recorded, so
     * skipped updates add into the next delta.
     */
    private var previousDistance: Double = 0.0

    private var previousTime: Double = 0.0

    /**
     * Starts with a zero delta so index 0 is valid for every window. Dropping it from a window
     * subtracts nothing.
     */
    private var distanceTimeDeltaTuples: MutableList<PbDelta> = mutableListOf(PbDelta(0.0, 0.0))

    // Access concurrency managed by update() and windowFor().
    private var windows: MutableMap<PersonalBestType, DistanceWindow> = mutableMapOf()

    enum class PersonalBestType(
        val databaseColumn: String,
        val meters: Double
    ) {
        ONE_KM("best1kmTime", 1000.0),
        ONE_MILE("best1miTime", 1609.34),
        FIVE_KM("best5kmTime", 5000.0),
        TEN_KM("best10kmTime", 10000.0),
        HALF_MARATHON("bestHalfTime", 21097.5),
        MARATHON("bestMarathonTime", 42195.0);

        companion object {

            /**
             * Maps a stored column name back to its type. Returns null when no column matches.
             */
            fun from(string: String): PersonalBestType? {
                for (each in values()) {
                    if (each.databaseColumn == string) {
                        return each
                    }
                }
                return null
            }
        }
    }

    private data class PbDelta(
        val distance: Double,
        val time: Double
    )

    data class DistanceWindow(
        val type: PersonalBestType,

        var startIndex: Int = 0,

        var fastestTime: Double? = null,

        var windowDistance: Double = 0.0,

        var windowTime: Double = 0.0,
    )

    /**
     * Runs on the interval's thread. The lock is shared with windowFor, so windows is never
     * changed from two threads at once.
     */
    @Synchronized
    private fun update() {
        /**
         * With no distance yet there is nothing to record.
         */
        val currentDistance = (distanceFlow.current ?: return)
        val currentTime = chronometer.getElapsedTime()

        val deltaDistance = currentDistance - previousDistance
        val deltaTime = currentTime - previousTime

        // Skip the update until more than a metre and more than a second have passed
        // since the last recorded delta.
        if (deltaDistance <= 1 || deltaTime <= 1) {
            return
        }

        val tuple = PbDelta(deltaDistance, deltaTime)
        distanceTimeDeltaTuples.add(tuple)

        // Update each window
        PersonalBestType.values().forEach {
            updateWindow(
                windowFor(it), tuple
            )
        }

        previousDistance = currentDistance
        previousTime = currentTime
    }

    private fun updateWindow(
        window: DistanceWindow,
        delta: PbDelta
    ) {
        var bestTime: Double

        val bestWindowDistance = window.type.meters

        // Determine new distance for the window
        val previousWindowDistance = window.windowDistance
        val newWindowDistance = previousWindowDistance + delta.distance
        window.windowDistance = newWindowDistance

        // Determine new time for window
        val previousWindowTime = window.windowTime
        val newWindowTime = previousWindowTime + delta.time
        window.windowTime = newWindowTime

        if (newWindowDistance == bestWindowDistance) {

            // Window is now exactly at given distance
            bestTime = newWindowTime
            // An unset fastest time counts as Double.MAX_VALUE, so the first complete window
            // always sets it.
            val fastestTime: Double = window.fastestTime ?: Double.MAX_VALUE
            window.fastestTime = min(fastestTime, bestTime)

        } else if (newWindowDistance > bestWindowDistance) {

            // Window spans just over the best distance, so the window time is scaled
            // down proportionally to estimate the time for the best distance.
            bestTime = newWindowTime * (bestWindowDistance / newWindowDistance)

            // For example, 1050 m in 300 s estimates 1 km at 300 × 1000 / 1050 ≈ 285.7 s. The
            // estimate is kept only if it beats the previous fastest time.
            val fastestTime: Double = window.fastestTime ?: Double.MAX_VALUE
            window.fastestTime = min(fastestTime, bestTime)

            // Shrink the window as long as it's over the target distance,
            // skipping older deltas as we go.
            val windowEndIndex = distanceTimeDeltaTuples.size
            // Stops once the window is at or under the target, so later deltas must add distance
            // before it is measured again. The index bound stops reads past the newest delta.
            while (
                window.windowDistance > bestWindowDistance &&
                window.startIndex < windowEndIndex
            ) {
                // Drop the oldest tuple in the window, and update the window values.
                val item = distanceTimeDeltaTuples[window.startIndex]
                window.windowDistance -= item.distance
                window.windowTime -= item.time
                window.startIndex += 1
            }

        } else { // newWindowDistance < bestWindowDistance
            // The window is smaller than target, no change necessary.
        }
    }

    fun startUpdating() {
        timerSubscription?.dispose()
        // Ticks every 20 seconds. A dropped tick loses nothing, because the next update measures
        // from the last recorded point.
        timerSubscription = Flowable.interval(
            20,
            TimeUnit.SECONDS
        )
            .onBackpressureDrop()
            .subscribe {
                update()
            }
    }

    fun stopUpdating() {
        timerSubscription?.dispose()
        update() // Record any final delta before stopping.
        distanceTimeDeltaTuples.clear() // Storage no longer required.
    }

    @Synchronized
    fun windowFor(type: PersonalBestType): DistanceWindow {
        // Windows are created on first request, so a type never measured still returns a window
        // with no fastest time.
        var window: DistanceWindow? = windows[type]
        if (window == null) {
            window = DistanceWindow(type)
            windows[type] = window
        }
        return window
    }
}
