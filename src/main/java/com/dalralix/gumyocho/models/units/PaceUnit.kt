package com.dalralix.gumyocho.models.units

/**
 * Units of [Pace]; ratio is one of the unit in milliseconds per kilometer.
 */
enum class PaceUnit(val ratio: Double) {
    MillisecondsPerKilometer(1.0),
    SecondsPerKilometer(1_000.0),
    SecondsPerMile(1_000.0 / 1.609344)
}
