/*
 * Computes a rolling pace and an overall pace from recorded distance updates plus the current
 * reading, and emits a single UpdatePace action on the default dispatcher. The current distance
 * and duration are appended as a final update. Updates are then dropped if their distance is zero
 * or less, or if they lie more than one rollingPaceUnit behind the current distance. Overall pace
 * spans all kept updates, while rolling pace spans only those within 15 seconds of the latest one.
 */
package com.dalralix.gumyocho.runengine.tracking.effects

import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.runengine.tracking.DistanceUpdate
import com.dalralix.gumyocho.runengine.tracking.TrackingActions
import com.dalralix.gumyocho.runengine.tracking.UpdatePace
import com.dalralix.kmmposable.Effect
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class CalculatePaceEffect(
    private val dispatchProvider: DispatchProvider,
    private val currentDuration: Duration,
    private val currentDistance: Distance,
    private val distanceUpdates: List<DistanceUpdate>,
    private val rollingPaceUnit: DistanceUnit
) : Effect<TrackingActions> {
    override fun invoke(): Flow<TrackingActions> = flow {
        val rollingPaceDistance = rollingPaceUnit.asDistance
        // Because the current reading is appended last, it survives the filter whenever
        // currentDistance is positive and then becomes updates.last().
        val updates = (distanceUpdates + DistanceUpdate(value = currentDistance, durationAtUpdate = currentDuration))
            .filter {
                it.value > Distance.ZERO && currentDistance - it.value <= rollingPaceDistance
            }

        // With fewer than two points there is no interval, so both paces are zero, but the
        // filtered updates are still passed on.
        val result = if (updates.size < 2) {
            UpdatePace(Pace.ZERO, Pace.ZERO, updates)
        } else {
            val last = updates.last()
            val lastDuration = last.durationAtUpdate

            // Rolling pace only uses updates from the last 15 seconds
            val windowStartMs = lastDuration.inWholeMilliseconds - 15_000
            // takeLastWhile walks back from the end and stops at the first update outside the
            // window. For example, a last update at 40 000 ms gives a start of 25 000 ms, so
            // updates at 26 000 and 40 000 are kept and earlier ones are not.
            val windowDistances = updates.takeLastWhile { it.durationAtUpdate.inWholeMilliseconds >= windowStartMs }

            val rollingPace = if (windowDistances.size < 2) {
                Pace.ZERO
            } else {
                val first = windowDistances.first()
                val timeElapsed = lastDuration - first.durationAtUpdate
                val distanceElapsed = last.value - first.value
                // A zero or negative elapsed time or distance yields Pace.ZERO instead of building
                // a Pace from it.
                if (timeElapsed.isPositive() && distanceElapsed.isPositive()) {
                    Pace(timeElapsed, distanceElapsed)
                } else {
                    Pace.ZERO
                }
            }

            val first = updates.first()
            val timeElapsed = lastDuration - first.durationAtUpdate
            val distanceElapsed = last.value - first.value
            val overallPace = if (timeElapsed.isPositive() && distanceElapsed.isPositive()) {
                Pace(timeElapsed, distanceElapsed)
            } else {
                Pace.ZERO
            }

            UpdatePace(rollingPace, overallPace, updates)
        }

        emit(result)
    }.flowOn(dispatchProvider.default)
}
