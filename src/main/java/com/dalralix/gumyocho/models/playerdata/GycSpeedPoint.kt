/*
 * Pairs a GPS location with a measured speed and exposes that speed as a plain number.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.units.GpsLocation
import com.dalralix.gumyocho.models.units.Speed
import com.dalralix.gumyocho.models.units.SpeedUnit

data class GycSpeedPoint(val location: GpsLocation, val speed: Speed) {
    val metersPerSecond: Double
        get() = speed.toDouble(SpeedUnit.MetersPerSecond)
}
