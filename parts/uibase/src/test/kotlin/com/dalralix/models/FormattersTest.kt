/*
 * Checks under the US English locale how durations, paces and distances are formatted as text.
 */
package com.dalralix.models

import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.models.units.kilometers
import com.dalralix.gumyocho.models.units.miles
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS")
class FormattersTest {
    @Test
    fun durationsShowHoursOnlyWhenThereAreAny() {
        // 3,725 s = 1 h 2 min 5 s. 330 s has no hours, so it shows as minutes and seconds only.
        assertEquals("1:02:05", 3725.seconds.toSecMinHour())
        assertEquals("5:30", 330.seconds.toSecMinHour())
        assertEquals("1 hour, 2 minutes, 5 seconds", 3725.seconds.toSecMinHourPhrase())
        // Half a second shows as "0 seconds".
        assertEquals("0 seconds", 0.5.seconds.toSecMinHourPhrase())
    }

    @Test
    fun paceIsShownPerMileOrPerKilometre() {
        val pace = Pace(5.minutes, 1.kilometers)
        assertEquals("5'00\"", pace.toSecMinHour(DistanceUnit.KILOMETERS))
        // 5 minutes per km × 1.609344 = 8.047 minutes per mile, which is 8 minutes 2.8 seconds. It
        // shows as 02, so the seconds are cut off and not rounded.
        assertEquals("8'02\"", pace.toSecMinHour(DistanceUnit.MILES))
        // Metres is not a pace unit here: the pace shows per kilometre.
        assertEquals("5'00\"", pace.toSecMinHour(DistanceUnit.METERS))
    }

    @Test
    fun distancesAreShownInTheChosenUnit() {
        // One mile is 1.609344 km, shown with two decimals by default and one with
        // FractionPoints.ONE.
        assertEquals("1.61 km", 1.miles.toStringShort(DistanceUnit.KILOMETERS))
        assertEquals("1.6 km", 1.miles.toStringShort(DistanceUnit.KILOMETERS, FractionPoints.ONE))
    }
}
