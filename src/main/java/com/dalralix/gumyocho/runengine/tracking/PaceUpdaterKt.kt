@file:JvmName("PaceUpdaterKt")

package com.dalralix.gumyocho.runengine.tracking

import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.models.units.toDistance
import kotlin.time.DurationUnit
import kotlin.time.toDuration

// Average pace of the updates measured against [now]; zero when there are too few updates,
// too little time or distance covered, or the pace is slower than 20 minutes per kilometer.
internal fun List<DistanceUpdate>.avePace(now: DistanceUpdate): Pace {
    val n = size.toDouble()
    // At least two samples are needed for a span to average.
    if (n < 2) return Pace.ZERO

    // Each sample is measured back to now. Negative gaps are clamped to zero, so samples newer
    // than now add nothing.
    val (sumTime, sumDistance) = fold(0.0 to 0.0) { (theTime, theDistance), update ->
        (theTime + (now.durationTimestamp - update.durationTimestamp).coerceAtLeast(0)) to
            (theDistance + (now.distance - update.distance).toDouble(DistanceUnit.MILLIMETERS).coerceAtLeast(0.0))
    }
    // The divisor counts the now sample too. For example, timestamps 0, 5000 and 10000 with now at
    // 10000 sum to 15000, so t is 5000.
    val t = sumTime / n

    val d = sumDistance / n
    // An average under 0.5 s or 100 mm is too small to give a pace.
    if (t <= 500 || d <= 100) return Pace.ZERO
    return Pace(
        t.toDuration(DurationUnit.MILLISECONDS),
        d.toDistance(DistanceUnit.MILLIMETERS)
    ).let {
        if (it.getDuration(1.toDistance(DistanceUnit.KILOMETERS)) > 20.toDuration(DurationUnit.MINUTES)) Pace.ZERO
        else it
    }
}
