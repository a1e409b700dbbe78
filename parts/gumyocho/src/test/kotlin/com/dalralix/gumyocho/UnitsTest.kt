/*
 * Checks unit conversions for distance, energy, mass, pace and speed against known factors. The
 * toLong results below show the fraction being dropped rather than rounded.
 */
package com.dalralix.gumyocho

import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.EnergyUnit
import com.dalralix.gumyocho.models.units.MassUnit
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.models.units.PaceUnit
import com.dalralix.gumyocho.models.units.SpeedUnit
import com.dalralix.gumyocho.models.units.kilometers
import com.dalralix.gumyocho.models.units.miles
import com.dalralix.gumyocho.models.units.toEnergy
import com.dalralix.gumyocho.models.units.toMass
import kotlin.time.Duration.Companion.minutes
import org.junit.Assert.assertEquals
import org.junit.Test

class UnitsTest {
    @Test
    fun distancesConvertBetweenUnits() {
        assertEquals(1_609.344, 1.miles.toDouble(DistanceUnit.METERS), 1e-9)
        // 1 km is about 3280.84 ft, so toLong gives 3280 and not the rounded 3281.
        assertEquals(3_280L, 1.kilometers.toLong(DistanceUnit.FEET))
        assertEquals(5_280L, 1.miles.toLong(DistanceUnit.FEET))
        assertEquals(1_000_000L, DistanceUnit.KILOMETERS.asDistance.inWholeMillimeters)
    }

    @Test
    fun energyAndMassConvertBetweenUnits() {
        assertEquals(4.184, 1.0.toEnergy(EnergyUnit.KILOCALORIE).toDouble(EnergyUnit.KILOJOULE), 1e-9)
        // A kilocalorie is 4.184 kJ and a stone is 14 lb.
        assertEquals(14.0, 1.0.toMass(MassUnit.STONE).toDouble(MassUnit.POUND), 1e-3)
    }

    @Test
    fun paceAndSpeedConvertBetweenUnits() {
        val fiveMinutesPerKm = Pace(5.minutes, 1.kilometers)
        assertEquals(300L, fiveMinutesPerKm.toLong(PaceUnit.SecondsPerKilometer))
        // 300 s per km × 1.609344 km per mile is about 482.8 s, read as 482.
        assertEquals(482L, fiveMinutesPerKm.toLong(PaceUnit.SecondsPerMile))
        // 1000 m in 300 s is about 3.33 m/s, read as 3.
        assertEquals(3L, fiveMinutesPerKm.asSpeed().toLong(SpeedUnit.MetersPerSecond))
    }
}
