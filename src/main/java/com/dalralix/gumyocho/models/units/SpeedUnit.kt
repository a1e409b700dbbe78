package com.dalralix.gumyocho.models.units

/**
 * Units of [Speed]; ratio is one of the unit in millimeters per millisecond.
 */
enum class SpeedUnit(val ratio: Double) {
    MillimetersPerMillisecond(1.0),
    MetersPerSecond(1.0)
}
