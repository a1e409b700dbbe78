/*
 * Feeds known values through PaceMapper, StrideLengthMapper and NumberFormatter and compares the
 * exact strings, so a changed format string or unit conversion shows up here.
 */
package com.dalralix.zombiesrunclient.settings.mappers

import android.app.Application
import android.util.Pair
import androidx.test.core.app.ApplicationProvider
import com.dalralix.gameengine.transport.RunSettings.UNIT_STANDARD
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The settings' pace and stride length, as NumberFormatter writes them from its format strings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NumberFormatsTest {
    @Test
    fun paceAndStrideLengthShowInTheirUnits() {
        val pace = PaceMapper(ApplicationProvider.getApplicationContext())
        // 330 seconds per kilometre is 5 min 30 s.
        assertEquals("5:30 min/km", pace.map(Pair(330.0, UNIT_STANDARD.METRIC)))
        assertEquals("6:00 min/km", pace.map(Pair(360.0, UNIT_STANDARD.METRIC)))
        // The same pace per mile: 330 × 1.609 ≈ 531 s, shown as 8:51.
        assertEquals("8:51 min/mi", pace.map(Pair(330.0, UNIT_STANDARD.IMPERIAL)))
        assertEquals("0.75 m", StrideLengthMapper().map(Pair(0.75, UNIT_STANDARD.METRIC)))
        // 0.762 m is 30 inches, written as 2 feet 6 inches.
        assertEquals("2' 6\"", StrideLengthMapper().map(Pair(0.762, UNIT_STANDARD.IMPERIAL)))
    }

    @Test
    fun aDurationRoundedUpToTheHourShowsTheHour() {
        // the mission settings' duration readout: 59 min 30 s rounds to the next hour
        assertEquals("1:00:00", NumberFormatter.secondsToFormattedTimeRoundingSeconds(3570.0))
        // 3529 s is 58 min 49 s, which rounds to 59:00 and shows no hour field.
        assertEquals("59:00", NumberFormatter.secondsToFormattedTimeRoundingSeconds(3529.0))
    }
}
