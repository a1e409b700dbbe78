package com.dalralix.zombiesrunclient

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog

/** The host's own jobs: the environment's content sync and its fragment setter, the side menu (after a turn), back, a return after the process ended. */
class ClassicHostTest : ClassicHost() {
    @Test
    fun theEnvironmentSyncsTheContentAndTheSideMenuOpensTheClassicScreens() {
        launch()
        val environment = MainApplication.environment
        // The content's sync ends on the main looper (its downloads' results come there): waited for with the looper running
        runUntil("the content synced") { environment.isReadyFlowable.blockingFirst() }
        assertSame(activity, environment.fragmentSetter)
        runUntil("the classic home") { shown == "homeScreen" }
        // the app's behaviours, from the server that zombiepress.url names
        runUntil("the app's behaviours") { environment.applicationManager.appBehavioursManager.missionRenewPeriod == 6 }
        // The content's bundles download as the screens ask for them: a bundle asked for again while it downloads is not refused
        assertEquals(emptyList<String>(), ShadowLog.getLogsForTag("Content Repo").map { it.msg }.filter { it.startsWith("error enqueuing") })

        // A turn of the phone keeps the host and its screen, and its side menu still opens its screens
        turn()
        assertEquals("homeScreen", shown)
        openMenuItem("Run Logs")
        runUntil("the run log") { shown == "runlogs" }
        // A menu screen stands over home alone, so back goes home, then leaves the host
        activity.onBackPressedDispatcher.onBackPressed()
        runUntil("home again") { shown == "homeScreen" }
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theHostMadeAgainAfterItsProcessEndedShowsItsHome() {
        launch()
        runUntil("the classic home") { shown == "homeScreen" }
        openMenuItem("Run Logs")
        runUntil("the run log") { shown == "runlogs" }
        // The screens' listeners were lost with the process: the host starts again from its home
        comeBackAfterProcessDeath()
        runUntil("home again") { shown == "homeScreen" }
        openMenuItem("Run Logs")
        runUntil("the run log again") { shown == "runlogs" }
    }

    @Test
    fun theAppStaysActiveWhenAnotherOfItsActivitiesStopsOverTheHost() {
        launch()
        // Another activity shown over the host, then closed: the host is still shown, so the app is still active
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop().destroy()
        assertEquals(true, MainApplication.environment.activityLifecycleMonitor.isActiveObservable.current)
    }
}
