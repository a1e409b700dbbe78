/*
 * Keeps two lists of distance samples and turns them into two paces: one over the last 15 seconds
 * of elapsed duration and one over the most recent rollingPaceUnit of distance. getPaceUpdate
 * records a sample and trims both lists, recalculate reprices the stored samples at a new duration
 * without storing anything, and clear empties both lists.
 */
package com.dalralix.gumyocho.runengine.tracking

import com.dalralix.gumyocho.core.appTimeMillis
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Pace
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class PaceUpdater {

    private var nowPaceUpdates: MutableList<DistanceUpdate> = mutableListOf()
    private var rollingPaceUpdates: MutableList<DistanceUpdate> = mutableListOf()

    /**
     * Refreshed by getPaceUpdate only, not by recalculate or clear.
     */
    var lastUpdateTimestamp: Long = appTimeMillis()
        private set

    fun clear() {
        nowPaceUpdates.clear()
        rollingPaceUpdates.clear()
    }

    fun getPaceUpdate(
        distance: Distance,
        duration: Duration,
        durationTimestamp: Long,
        rollingPaceUnit: DistanceUnit
    ) : UpdatePace {
        lastUpdateTimestamp = appTimeMillis()
        val now = DistanceUpdate(distance, duration, durationTimestamp)
        // Samples with zero distance are not stored, but they still act as the reference point for
        // avePace.
        if (distance > Distance.ZERO) {
            nowPaceUpdates.add(now)
            rollingPaceUpdates.add(now)
        }

        // For example, at a duration of 60 s, samples below 45 s are dropped.
        val oldestTimeLimit = duration - 15.toDuration(DurationUnit.SECONDS)
        nowPaceUpdates.removeAll { oldestTimeLimit > it.duration }
        val now1km = nowPaceUpdates.avePace(now)

        val furthestLessDistance = rollingPaceUnit.asDistance
        // For example, with a 1 km unit at 3.2 km, samples below 2.2 km are removed.
        rollingPaceUpdates.removeAll { distance - it.distance > furthestLessDistance }
        val sinceStart = rollingPaceUpdates.avePace(now)

        return UpdatePace(now1km, sinceStart)
    }

    fun recalculate(
        duration: Duration,
        durationTimestamp: Long,
    ) : UpdatePace {
        // filter leaves nowPaceUpdates unchanged, so stale samples stay until the next
        // getPaceUpdate.
        val recentUpdates = nowPaceUpdates.filter {
            it.duration >= duration - 15.toDuration(DurationUnit.SECONDS)
        }
        val now1km = recentUpdates.maxByOrNull { it.distance }
        // With no sample in the last 15 s, both paces are zero.
        val latestUpdate = now1km ?: return UpdatePace(Pace.ZERO, Pace.ZERO)

        val now = DistanceUpdate(latestUpdate.distance, duration, durationTimestamp)
        val now1kmPace = recentUpdates.avePace(now)
        val sinceStartPace = rollingPaceUpdates.avePace(now)
        return UpdatePace(now1kmPace, sinceStartPace)
    }
}
