/*
 * Immutable snapshot of distance, elapsed duration and timestamp, which PaceUpdater stores and
 * averages into paces.
 */
package com.dalralix.gumyocho.runengine.tracking

import com.dalralix.gumyocho.models.units.Distance
import kotlin.time.Duration

data class DistanceUpdate(
    val distance: Distance,
    val duration: Duration,
    val durationTimestamp: Long,
)
