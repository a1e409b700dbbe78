package com.dalralix.gumyocho.models.units

import kotlinx.serialization.Serializable

/**
 * Units of [Distance]; milliRatio is the unit's length in millimeters.
 */
@Serializable
enum class DistanceUnit(val milliRatio: Double, private val metric: Boolean) {
    MILLIMETERS(1.0, true),
    CENTIMETERS(10.0, true),
    METERS(1_000.0, true),
    KILOMETERS(1_000_000.0, true),
    INCHES(25.4, false),
    FEET(304.8, false),
    MILES(1_609_344.0, false);

    /** True for the units of the metric system. */
    fun isMetric(): Boolean = metric

    /** One of this unit as a Distance. */
    val asDistance: Distance
        get() = 1.toDistance(this)
}
