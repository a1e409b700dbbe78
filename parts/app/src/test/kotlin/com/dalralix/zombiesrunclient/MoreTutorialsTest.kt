package com.dalralix.zombiesrunclient

import com.dalralix.models.ZrxMainDestination
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** More's Tutorials row: the onboarding's tutorial alone, back to More at its end. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class MoreTutorialsTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun tutorialsShowTheTutorialAloneAndGoBackToMore() {
        val activity = ProgramHost.launch<MainActivity>(onboarded = true).get()
        val route = { ProgramHost.route(activity) }
        ProgramHost.runUntil { route() == ZrxMainDestination.HomeScreen.baseRoute }
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_more
        ProgramHost.waitForText(activity, activity.getString(R.string.more_menu_tutorials))

        ProgramHost.clickText(activity, activity.getString(R.string.more_menu_tutorials))
        ProgramHost.runUntil({ "tutorial: ${route()}" }) { route() == ZrxMainDestination.TutorialScreen.baseRoute }
        ProgramHost.waitForText(activity, activity.getString(R.string.global_skip))
        // Seen from the help page, without the first start's alert
        assertFalse(activity.getString(R.string.onboarding_video_alert_title) in ProgramHost.texts(activity))

        ProgramHost.clickText(activity, activity.getString(R.string.global_skip))
        ProgramHost.runUntil({ "back on More: ${route()}" }) { route() == ZrxMainDestination.MoreScreen.baseRoute }
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = ProgramHost.startServers()

        @AfterClass
        @JvmStatic
        fun stopServers() = ProgramHost.stopServers()
    }
}
