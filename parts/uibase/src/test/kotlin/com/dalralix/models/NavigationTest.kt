/*
 * Checks that navigateToScreen fills route arguments, pops up to a given route, and goes back.
 * graph sets up a three-screen NavHost, and each runOnIdle block lets one step of navigation
 * settle before the next block reads the back stack.
 */
package com.dalralix.models

import androidx.compose.material.Text
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dalralix.models.utils.navigateToScreen
import org.junit.Assert.assertEquals
import com.dalralix.testing.composeHost
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    @get:Rule(order = 0)
    val host = composeHost()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    /**
     * Assigned during composition in graph, so each test must call graph before using it.
     */
    private lateinit var nav: NavHostController

    private fun graph() = compose.setContent {
        nav = rememberNavController()
        NavHost(nav, startDestination = ZrxMainDestination.HomeScreen.baseRoute) {
            composable(ZrxMainDestination.HomeScreen.baseRoute) { Text("Home") }
            composable(ZrxMainDestination.WorkoutListScreen.baseRoute) { Text("Logs") }
            // Only the membership screen is registered with its argument pattern, so its arguments
            // can be checked.
            composable(ZrxMainDestination.MembershipScreen.routeWithArgs) { Text("Membership") }
        }
    }

    @Test
    fun navigateToScreenFillsTheRouteArguments() {
        graph()
        // navigateToScreen is called on the idle UI thread, after the graph has composed.
        compose.runOnIdle { nav.navigateToScreen(ZrxMainDestination.MembershipScreen("ABELTOWN")) }
        compose.runOnIdle {
            val entry = nav.currentBackStackEntry!!
            assertEquals(ZrxMainDestination.MembershipScreen.routeWithArgs, entry.destination.route)
            // The argument is read under the key that MembershipScreen names.
            assertEquals("ABELTOWN", entry.arguments?.getString(ZrxMainDestination.MembershipScreen.brand))
        }
    }

    @Test
    fun navigateToScreenPopsUpToTheGivenRouteAndBack() {
        graph()
        compose.runOnIdle {
            nav.navigateToScreen(ZrxMainDestination.WorkoutListScreen)
            // Home, then the workout list, then membership while popping up to the workout list.
            nav.navigateToScreen(ZrxMainDestination.MembershipScreen("X"), routeToPopUpTo = ZrxMainDestination.WorkoutListScreen.baseRoute)
        }
        compose.runOnIdle {
            // The screen below membership is Home, so the pop-up to the workout list also removed
            // the workout list itself.
            assertEquals(ZrxMainDestination.HomeScreen.baseRoute, nav.previousBackStackEntry?.destination?.route)
            // NavigateBack is passed as a destination and pops membership, leaving Home on top, as
            // the next block checks.
            nav.navigateToScreen(ZrxMainDestination.NavigateBack)
        }
        compose.runOnIdle { assertEquals(ZrxMainDestination.HomeScreen.baseRoute, nav.currentDestination?.route) }
    }
}
