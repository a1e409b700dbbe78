/*
 * Cuts a recorded route into consecutive samples of one distance unit each, such as a kilometre in
 * metres, plus a shorter final remainder. createFromRoute walks the segments from
 * DistanceSplitSample.fromLocations, carries a partial sample forward and cuts segments where they
 * cross unit boundaries. The lazy value then reads the fastest pace from the result.
 */
package com.dalralix.workout.utils

import com.dalralix.gumyocho.models.playerdata.GycPauseEventRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRouteLocation
import kotlin.jvm.JvmStatic
import kotlin.math.min

data class DistanceSplit(val samples: List<DistanceSplitSample>, private val siUnitValue: Double) {
    /**
     * Fastest pace in seconds per unit, computed once on first read; zero-distance samples are
     * skipped, so with none left it is positive infinity, not null.
     */
    val minDurationPerUnitDistance: Double? by lazy {
        samples.fold(Double.POSITIVE_INFINITY) { acc, s ->
            val duration = s.expectedDurationForDistanceUnit(siUnitValue) ?: return@fold acc
            min(duration.toDouble(), acc)
        }
    }

    companion object {
        // Creates a DistanceSplit from the given route locations and pauses, splitting it up into units of splitUnit
        @JvmStatic
        fun createFromRoute(
            locations: List<GycRunRouteLocation>,
            pauseEvents: List<GycPauseEventRecord>,
            splitUnit: Double,
        ): DistanceSplit {
            val route = DistanceSplitSample.fromLocations(locations, pauseEvents)
            val splits = mutableListOf<DistanceSplitSample>()
            var acc: DistanceSplitSample? = null
            route.forEach { segment ->
                val remainingDistance = acc?.let { 1.0 - it.getDistanceInUnit(splitUnit) } ?: 1.0
                val segDistance = segment.getDistanceInUnit(splitUnit)
                if (segDistance >= remainingDistance) {
                    // Continuing that example, a 1700 segment is cut at 0.4/1.7: its first 400
                    // closes the 1000 split and a 1300 tail remains.
                    val split = segment.splitAtFraction(remainingDistance / segDistance)
                    splits.add(DistanceSplitSample.optionallyAdd(acc, split.first))
                    split.second.let { tail ->
                        // Cut the tail into unit long chunks if it's longer than a "unit".
                        var remainder = tail
                        // That tail gives one 1000 split and carries 300; a tail of exactly one
                        // unit stays carried.
                        while (remainder.getDistanceInUnit(splitUnit) > 1.0) {
                            val tailSegment =
                                remainder.splitAtFraction(1.0 / remainder.getDistanceInUnit(splitUnit))
                            splits.add(tailSegment.first)
                            remainder = tailSegment.second
                        }
                        acc = remainder
                    }
                } else {
                    acc = DistanceSplitSample.optionallyAdd(acc, segment)
                }
            }
            // The carried partial unit becomes the shorter last split.
            acc?.let { splits.add(it) }
            return DistanceSplit(splits, splitUnit)
        }
    }
}
