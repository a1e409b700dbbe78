/*
 * Checks that joule, kilojoule, calorie and kilocalorie all report the Energy dimension, unlike a
 * meter, and that one kilocalorie has an SI value of 4184.
 */
package com.dalralix.gameengine

import com.dalralix.gameengine.dimensioned_number.DimensionedNumber
import com.dalralix.gameengine.dimensioned_number.dimensions.Energy
import com.dalralix.gameengine.dimensioned_number.units.Calorie
import com.dalralix.gameengine.dimensioned_number.units.Joule
import com.dalralix.gameengine.dimensioned_number.units.Kilocalorie
import com.dalralix.gameengine.dimensioned_number.units.Kilojoule
import com.dalralix.gameengine.dimensioned_number.units.Meter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class EnergyUnitsTest {
    @Test
    fun energyUnitsShareTheEnergyDimension() {
        for (unit in listOf(Joule(), Kilojoule(), Calorie(), Kilocalorie())) {
            assertEquals(Energy(), unit.dimension)
            assertNotEquals(Meter().dimension, unit.dimension)
        }
        val kcal = DimensionedNumber(Kilocalorie(), 1.0)
        assertEquals(Calorie().dimension, kcal.dimension)
        // 4184 is 1000 times 4.184 J. The zero tolerance means the conversion must come out exact
        // in double arithmetic.
        assertEquals(4184.0, kcal.siValue, 0.0)
    }
}
