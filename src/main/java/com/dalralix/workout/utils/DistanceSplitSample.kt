/*
 * Models a stretch of route as start and end coordinates with moving time in seconds and a
 * distance, and builds, cuts and joins such stretches. fromLocations turns each pair of
 * consecutive locations into one sample, removing paused time from its duration and shrinking its
 * distance by the same share. splitAtFraction and optionallyAdd let callers cut and merge samples,
 * treating speed inside a sample as constant.
 */
package com.dalralix.workout.utils

import android.util.Pair
import com.google.android.gms.maps.model.LatLng
import com.dalralix.gumyocho.models.playerdata.GycPauseEventRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRouteLocation
import com.dalralix.models.utils.distanceBetweenPoints
import kotlin.jvm.JvmStatic
import kotlinx.datetime.Instant

data class DistanceSplitSample(
    val start: LatLng,
    val end: LatLng = start,
    val duration: Double = 0.0,
    val distance: Double = 0.0
) {
    /**
     * Interpolates the cut point linearly and divides duration and distance in the same
     * proportion; for example, fraction 0.25 of 200 and 40 s gives 50 and 10 s, then 150 and 30 s.
     */
    fun splitAtFraction(fraction: Double): Pair<DistanceSplitSample, DistanceSplitSample> {
        val newMid = LatLng(
            start.latitude + (end.latitude - start.latitude) * fraction,
            start.longitude + (end.longitude - start.longitude) * fraction
        )
        return Pair(
            DistanceSplitSample(
                start, newMid,
                duration * fraction,
                distance * fraction
            ),
            DistanceSplitSample(
                newMid, end,
                duration * (1 - fraction),
                distance * (1 - fraction)
            )
        )
    }

    // Returns the predicted duration required to cover an entire unit distance
    fun expectedDurationForDistanceUnit(siUnitValue: Double): Double? {
        val actualUnitDistance = getDistanceInUnit(siUnitValue)
        if (actualUnitDistance > 0f) {
            // Scales duration to a whole unit: 500 with unit 1000 is 0.5 units, so 150 s becomes
            // 300 s per unit; zero distance yields null instead of dividing by zero.
            return 1 / actualUnitDistance * duration
        }
        return null
    }

    /**
     * A unit value of zero gives zero units, so expectedDurationForDistanceUnit then returns null.
     */
    fun getDistanceInUnit(siUnitValue: Double): Double =
        if (siUnitValue == 0.0) 0.0 else distance / siUnitValue

    companion object {
        @JvmStatic
        fun fromLocations(
            locations: List<GycRunRouteLocation>,
            pauses: List<GycPauseEventRecord>
        ): List<DistanceSplitSample> {
            // At least two locations are needed for a segment; otherwise there is one sample per
            // consecutive pair.
            if (locations.size < 2) {
                return emptyList()
            }

            return locations.mapIndexedNotNull { index, point ->
                if (index == 0) {
                    null
                } else {
                    val prev = locations[index - 1]
                    val prevPoint = LatLng(prev.latitude, prev.longitude)
                    val currPoint = LatLng(point.latitude, point.longitude)
                    val pointDistance = distanceBetweenPoints(prevPoint, currPoint)

                    // Starts from the full elapsed time between the two fixes and subtracts each
                    // pause's overlap with it.
                    var durationError = point.timestamp.minus(prev.timestamp)
                    for (pauseEvent in pauses) {
                        val pauseEventTimeStart = pauseEvent.end.time
                        val pauseEventTimeEndRaw = pauseEvent.start.time
                        // Only pauses overlapping the interval pass: the record's end is at or
                        // after prev and its start at or before point.
                        if (pauseEventTimeStart >= prev.timestamp && pauseEventTimeEndRaw <= point.timestamp) {
                            var pauseEventAdjustedStart = Instant.DISTANT_PAST
                            // DISTANT_PAST marks a bound not yet set; the checks below clamp the
                            // pause to the interval, using prev or point for a bound outside it.
                            var pauseEventAdjustedEnd = Instant.DISTANT_PAST
                            if (pauseEventTimeEndRaw >= prev.timestamp && pauseEventTimeEndRaw <= point.timestamp) {
                                pauseEventAdjustedStart = pauseEventTimeEndRaw
                            }

                            if (pauseEventTimeStart >= prev.timestamp && pauseEventTimeStart <= point.timestamp) {
                                pauseEventAdjustedEnd = pauseEventTimeStart
                            }

                            if (pauseEventAdjustedStart == Instant.DISTANT_PAST && pauseEventAdjustedEnd > Instant.DISTANT_PAST) {
                                pauseEventAdjustedStart = prev.timestamp
                            }

                            if (pauseEventAdjustedStart > Instant.DISTANT_PAST && pauseEventAdjustedEnd == Instant.DISTANT_PAST) {
                                pauseEventAdjustedEnd = point.timestamp
                            }

                            if (pauseEventAdjustedStart == Instant.DISTANT_PAST && pauseEventAdjustedEnd == Instant.DISTANT_PAST &&
                                pauseEventTimeEndRaw < prev.timestamp && pauseEventTimeStart > point.timestamp
                            ) {
                                pauseEventAdjustedStart = prev.timestamp
                                pauseEventAdjustedEnd = point.timestamp
                            }

                            // For example, fixes 10 s apart with a pause from 4 s to 8 s between
                            // them leave 6 s.
                            if ((pauseEventAdjustedStart > Instant.DISTANT_PAST) && (pauseEventAdjustedEnd > Instant.DISTANT_PAST)) {
                                durationError -= (pauseEventAdjustedEnd - pauseEventAdjustedStart)
                            }
                        }

                    }

                    DistanceSplitSample(
                        start = LatLng(prev.latitude, prev.longitude),
                        end = LatLng(point.latitude, point.longitude),
                        duration = durationError.inWholeMilliseconds.toDouble() / 1000.0,
                        distance = if (point.timestamp == prev.timestamp) {
                            // Equal timestamps give zero distance, which also avoids dividing by
                            // zero elapsed time.
                            0.0
                        } else {
                            // Distance shrinks by the moving share of elapsed time: 100 over 10 s
                            // with 4 s paused becomes 60.
                            val ratio =
                                durationError.inWholeMilliseconds.toDouble() / (point.timestamp - prev.timestamp).inWholeMilliseconds
                            pointDistance * ratio
                        }
                    )
                }
            }
        }

        @JvmStatic
        fun optionallyAdd(lhs: DistanceSplitSample?, rhs: DistanceSplitSample) = lhs?.let {
            DistanceSplitSample(
                it.start, rhs.end,
                duration = it.duration + rhs.duration,
                distance = it.distance + rhs.distance
            )
        } ?: rhs
    }
}
