package com.dalralix.gumyocho.models.units

import kotlinx.serialization.Serializable

/**
 * Units of [Distance]; milliRatio is the unit's length in millimeters.
 */
@Serializable
enum class DistanceUnit(val milliRatio: Double) {
    MILLIMETERS(1.0),
    CENTIMETERS(10.0),
    METERS(1_000.0),
    KILOMETERS(1_000_000.0),
    INCHES(25.4),
    FEET(304.8),
    MILES(1_609_344.0);

    /** One of this unit as a Distance. */
    val asDistance: Distance
        get() = 1.toDistance(this)
}
