package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.units.Speed
import com.dalralix.gumyocho.models.units.SpeedUnit

/**
 * A data class that represents the recorded speed points of a player's activity.
 *
 * @property points List of [GycSpeedPoint] that represent the activity's speed points
 * @property averageSpeed The activity's average speed
 * @property standardDeviationSpeed The activity's standard deviation of speed
 * @property averageMetersPerSecond The average speed as meters per second
 * @property standardDeviationMetersPerSecond The standard deviation of speed as meters per second
 *
 */
data class GycSpeedPoints(
    val points: List<GycSpeedPoint>,
    val averageSpeed: Speed,
    val standardDeviationSpeed: Speed
) {
    /**
     * Computed from averageSpeed on every read rather than stored, so it stays out of the data
     * class's equals, hashCode and copy.
     */
    val averageMetersPerSecond: Double get() = averageSpeed.toDouble(SpeedUnit.MetersPerSecond)
    /**
     * Likewise derived on each access from standardDeviationSpeed.
     */
    val standardDeviationMetersPerSecond: Double get() = standardDeviationSpeed.toDouble(SpeedUnit.MetersPerSecond)
}
