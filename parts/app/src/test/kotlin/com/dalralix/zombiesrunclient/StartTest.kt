/*
 * Drives the app's start in Robolectric through one test whose private steps must run in this
 * order, each launching or reusing a MainActivity through ProgramHost and waiting on the
 * navigation route. The first launch stores content that the second checks is patched. The third
 * step sends a link to the second's still-open controller, and the fourth finishes the activity
 * that the third recreated. The controller field always holds the latest activity, and activity
 * and route read through it. Servers start once for the class, and after the test Koin is stopped
 * before ProgramHost.throwUncaught runs.
 */
package com.dalralix.zombiesrunclient

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.dalralix.activerun.service.ActiveRunService
import com.dalralix.gumyocho.content.interactors.BundleInteractor
import com.dalralix.gumyocho.content.interactors.preloadSequenceNumber
import com.dalralix.models.ZrxMainDestination
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController

/** The program's start as the README runs it: MainApplication, MainActivity and its graph, on the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class StartTest {
    /**
     * Replaced by each launch and by the rebuild in the link step, so activity and route always
     * read the newest activity.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    private val route get() = ProgramHost.route(activity)

    @After
    fun stop() {
        // Stopping Koin first means the graph is stopped whatever throwUncaught then does.
        stopKoin()
        ProgramHost.throwUncaught()
    }

    /**
     * The default intent is a plain start of MainActivity. The first step passes false and gets
     * the tutorial; later steps pass true and get Home.
     */
    private fun launch(onboardingShown: Boolean, intent: Intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)) {
        controller = ProgramHost.launch(onboardingShown, intent)
    }

    /**
     * The message lambda is only evaluated for a failure message, and it adds the route on screen
     * at that moment.
     */
    private fun runUntil(condition: () -> Boolean) = ProgramHost.runUntil({ "; the screen shows $route" }, condition)

    // One test: Compose keeps the first Koin graph it meets for the whole run, so the starts share one application;
    // each step is one job of the start
    @Test
    fun eachStartOpensItsScreen() {
        firstStartShowsTheTutorial()
        laterStartShowsHomeWithItsTabs()
        aLinkOpensItsScreenAtOnceWhileRunningAndAfterLoadingAtAColdStart()
        aRunInProgressResumesInTheActiveRunGraph()
    }

    private fun firstStartShowsTheTutorial() {
        launch(onboardingShown = false)
        // Checked before the looper has run at all, so the loading screen is the start
        // destination.
        assertEquals(ZrxMainDestination.LoadingScreen.routeWithArgs, route)
        runUntil { route == ZrxMainDestination.TutorialScreen.baseRoute }
        activity.finish()
    }

    private fun laterStartShowsHomeWithItsTabs() {
        launch(onboardingShown = true)
        runUntil { route == ZrxMainDestination.HomeScreen.baseRoute }
        // The content that the first start stored stands past the preload's sequence: this start patches it, not reloads it
        val content = GlobalContext.get().get<BundleInteractor>()
        // bundleSequence is null until metadata is stored; ?: 0 keeps the wait going rather than
        // failing. The wait ends only once the sequence passes preloadSequenceNumber.
        runUntil { (runBlocking { content.ncsMetadata.first() }.bundleSequence ?: 0) > preloadSequenceNumber }
        val tabs = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        assertEquals(View.VISIBLE, tabs.visibility)
        // Home comes last, so the next step starts on Home.
        listOf(
            R.id.navigation_logs to ZrxMainDestination.WorkoutListScreen.baseRoute,
            R.id.navigation_statistics to ZrxMainDestination.StatisticsScreen.baseRoute,
            R.id.navigation_more to ZrxMainDestination.MoreScreen.baseRoute,
            R.id.navigation_home to ZrxMainDestination.HomeScreen.baseRoute,
        ).forEach { (tab, screen) ->
            tabs.selectedItemId = tab
            runUntil { route == screen }
        }
    }

    private fun aLinkOpensItsScreenAtOnceWhileRunningAndAfterLoadingAtAColdStart() {
        fun link(document: String) = Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/$document"))
        // newIntent reaches the live activity, so the brand screen opens without going back
        // through loading.
        controller.newIntent(link("brands/township-tales"))
        runUntil { route == ZrxMainDestination.BrandScreen.routeWithArgs }
        activity.finish()

        launch(onboardingShown = true, link("news/welcome").setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        val seen = mutableListOf<String?>()
        // NavController calls a new listener at once with the current destination, so the list
        // starts with the loading screen.
        ProgramHost.navController(activity).addOnDestinationChangedListener { _, destination, _ -> seen += destination.route }
        runUntil { route == ZrxMainDestination.NewsScreen.routeWithArgs }
        // A cold start with a link still passes through loading and Home before the news screen.
        assertEquals(listOf(ZrxMainDestination.LoadingScreen.routeWithArgs, ZrxMainDestination.HomeScreen.baseRoute), seen.take(2))
        // Back to Home, then a turn (the activity made again from its saved state, as recreate() does less its window focus,
        // which waits for a frame that the paused frame clock has not drawn): Home stays
        activity.onBackPressedDispatcher.onBackPressed()
        runUntil { route == ZrxMainDestination.HomeScreen.baseRoute }
        val state = Bundle()
        controller.saveInstanceState(state).pause().stop().destroy()
        // The rebuilt activity gets the same news link intent, yet the saved state keeps it on
        // Home rather than reopening the link.
        controller = Robolectric.buildActivity(MainActivity::class.java, controller.intent).setup(state)
        assertEquals(ZrxMainDestination.HomeScreen.baseRoute, route)
    }

    private fun aRunInProgressResumesInTheActiveRunGraph() {
        activity.finish()
        // Created before the launch, the service makes the start land on the active run screen
        // right away; the assertion below runs before any looper step.
        val service = Robolectric.buildService(ActiveRunService::class.java).create()
        launch(onboardingShown = true)
        assertEquals(ZrxMainDestination.ActiveRunScreen.routeWithArgs, route)
        runUntil { activity.findViewById<BottomNavigationView>(R.id.nav_view).visibility == View.GONE }
        // Destroyed so no run service remains after the test.
        service.destroy()
    }

    companion object {
        /**
         * Servers are shared by every test in the class and stopped once after all of them.
         */
        @BeforeClass
        @JvmStatic
        fun startServers() = ProgramHost.startServers()

        @AfterClass
        @JvmStatic
        fun stopServers() = ProgramHost.stopServers()
    }
}
