/*
 * Captures a tracking session's type, status, timing, distance, steps, paces and recorded
 * locations as one snapshot.
 */
package com.dalralix.gumyocho.runengine.tracking

import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.GycLocation
import com.dalralix.gumyocho.models.units.Pace
import kotlin.time.Duration
import kotlinx.datetime.Instant

data class TrackingState(
    val trackingType: TrackingType,
    val status: TrackingStatus,
    val timestamp: Instant,
    val duration: Duration,
    val distance: Distance,
    val locations: List<GycLocation> = emptyList(),
    val steps: Int,
    val pace: Pace,
    val rollingPace: Pace,
    val rollingPaceUnit: DistanceUnit
) {
    /**
     * Computed on each access from the last recorded location, so an empty list yields
     * GycLocation.INVALID instead of null.
     */
    val currentLocation: GycLocation
        get() = locations.lastOrNull() ?: GycLocation.INVALID
}
