/*
 * Checks how ActiveRunState's mapToViewState turns distance and pace into the active run screen's
 * texts and unit resources, for miles and for an unset unit. The first rule registers the host
 * activity before the compose rule launches it. viewStates maps each state during composition and
 * collects the results.
 */
package com.dalralix.activerun

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.models.units.toDistance
import com.dalralix.uitheme.ActiveRunViewState
import com.selbevo.uitheme.R
import kotlin.time.Duration.Companion.minutes
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** What the active run screen shows of the run's metrics, by distance unit. */
@RunWith(RobolectricTestRunner::class)
class ActiveRunViewStateTest {
    /**
     * Order 0 makes this run before the compose rule at order 1, which needs the activity
     * registered to launch it.
     */
    @get:Rule(order = 0)
    val host = object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val compose = createComposeRule()

    /**
     * mapToViewState is called inside setContent with fourteen no-op callbacks. waitForIdle makes
     * sure composition has run before the list is returned.
     */
    private fun viewStates(vararg states: ActiveRunState): List<ActiveRunViewState> {
        val shown = mutableListOf<ActiveRunViewState>()
        compose.setContent {
            states.forEach { shown += it.mapToViewState({}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}) }
        }
        compose.waitForIdle()
        return shown
    }

    @Test
    fun distanceAndPaceFollowTheUnitAndAMissingUnitCountsAsKilometres() {
        val run = ActiveRunState(distance = 1_609.344.toDistance(DistanceUnit.METERS), duration = 10.minutes,
            pace = Pace(6.minutes, 1.toDistance(DistanceUnit.KILOMETERS)))
        // The first view state uses miles, and the second keeps the state's default unit.
        val (miles, unset) = viewStates(run.copy(distanceUnit = DistanceUnit.MILES), run)

        // 1,609.344 m is exactly one mile, so it shows "1.00" in miles and "1.61" in kilometres.
        assertEquals("1.00", miles.mainMetricValue)
        assertEquals(R.string.global_unit_miles, miles.mainMetricUnit)
        assertEquals(false, miles.distanceUnitsIsKm)
        // 6 minutes per km × 1.609344 = 9.656 minutes per mile, which shows as 9 minutes 39
        // seconds.
        assertEquals("9'39\"", miles.pace)

        assertEquals("1.61", unset.mainMetricValue)
        assertEquals(R.string.global_unit_kilometres, unset.mainMetricUnit)
        assertEquals(true, unset.distanceUnitsIsKm)
        assertEquals("6'00\"", unset.pace)
        assertEquals("", unset.debugPace)
    }
}
