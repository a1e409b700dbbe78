/*
 * Extension properties that turn a Long into a Pace per kilometer, read either as milliseconds or
 * as seconds.
 */
package com.dalralix.gumyocho.models.serializers

import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.models.units.toDistance
import kotlin.time.DurationUnit
import kotlin.time.toDuration

val Long.millisecondsPerKilometer: Pace
    get() = Pace(this)

/**
 * Builds the pace from a duration in seconds over a distance of one kilometer.
 */
val Long.secondsPerKilometer: Pace
    get() = Pace(
        this.toDuration(DurationUnit.SECONDS),
        1.toDistance(DistanceUnit.KILOMETERS)
    )
