package com.dalralix.account

import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavHostController
import androidx.navigation.Navigation
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import com.dalralix.models.ZrxMainDestination
import com.dalralix.more.MoreFragment
import com.selbevo.uitheme.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoreTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theMoreTabListsItsScreensAndOpensTheAccount() {
        AccountKoin.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val nav = NavHostController(activity).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
            graph = createGraph(startDestination = ZrxMainDestination.MoreScreen.baseRoute) {
                composable(ZrxMainDestination.MoreScreen.baseRoute) {}
                composable(ZrxMainDestination.ZrxAccountScreen.baseRoute) {}
            }
        }
        // The fragment finds its NavController on its view, as a NavHostFragment's child would.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: android.os.Bundle?) =
                Navigation.setViewNavController(v, nav)
        }, false)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MoreFragment()).commitNow()

        val account = activity.getString(R.string.more_menu_zrx_account)
        compose.waitUntil(20_000) { compose.onAllNodesWithText(account).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(activity.getString(R.string.more_menu_zombies_membership)).assertExists()
        compose.onNodeWithText(account).performClick()
        compose.waitUntil(20_000) { nav.currentDestination?.route == ZrxMainDestination.ZrxAccountScreen.baseRoute }
        assertEquals(ZrxMainDestination.ZrxAccountScreen.baseRoute, nav.currentDestination?.route)
    }
}
