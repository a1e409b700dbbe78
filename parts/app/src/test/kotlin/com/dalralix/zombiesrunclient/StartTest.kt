package com.dalralix.zombiesrunclient

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.dalralix.activerun.service.ActiveRunService
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.ZrxSharedPreferencesKey
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.account.AccountServer
import stubs.server.content.ContentServer

/** The program's start as the README runs it: MainApplication, MainActivity and its graph, on the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class StartTest {
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    private val navController get() =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment).navController
    private val route get() = navController.currentDestination?.route

    @After
    fun stop() = stopKoin()

    private fun launch(onboardingShown: Boolean, intent: Intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)) {
        if (onboardingShown) GlobalContext.get().get<ZrxSharedPreferences>().saveBoolean(ZrxSharedPreferencesKey.ONBOARDING_SHOWN, true)
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    private fun runUntil(condition: () -> Boolean) {
        repeat(600) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("not reached; the screen shows $route")
    }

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
        assertEquals(ZrxMainDestination.LoadingScreen.routeWithArgs, route)
        runUntil { route == ZrxMainDestination.TutorialScreen.baseRoute }
        activity.finish()
    }

    private fun laterStartShowsHomeWithItsTabs() {
        launch(onboardingShown = true)
        runUntil { route == ZrxMainDestination.HomeScreen.baseRoute }
        val tabs = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        assertEquals(View.VISIBLE, tabs.visibility)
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
        controller.newIntent(link("brands/township-tales"))
        runUntil { route == ZrxMainDestination.BrandScreen.routeWithArgs }
        activity.finish()

        launch(onboardingShown = true, link("news/welcome").setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        val seen = mutableListOf<String?>()
        navController.addOnDestinationChangedListener { _, destination, _ -> seen += destination.route }
        runUntil { route == ZrxMainDestination.NewsScreen.routeWithArgs }
        assertEquals(listOf(ZrxMainDestination.LoadingScreen.routeWithArgs, ZrxMainDestination.HomeScreen.baseRoute), seen.take(2))
    }

    private fun aRunInProgressResumesInTheActiveRunGraph() {
        activity.finish()
        val service = Robolectric.buildService(ActiveRunService::class.java).create()
        launch(onboardingShown = true)
        assertEquals(ZrxMainDestination.ActiveRunScreen.routeWithArgs, route)
        runUntil { activity.findViewById<BottomNavigationView>(R.id.nav_view).visibility == View.GONE }
        service.destroy()
    }

    companion object {
        private val content = ContentServer()
        private val account = AccountServer()

        @BeforeClass
        @JvmStatic
        fun startServers() {
            LaunchApp.installUncaughtExceptionHandler()
            AndroidKeyStoreStandIn.install()
            System.setProperty("gumyocho.content.url", content.start().baseUrl)
            account.start()
            System.setProperty("zombielink.runnerstore.url", account.baseUrl)
            System.setProperty("zombielink.subscriptions.url", account.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServers() {
            content.stop()
            account.stop()
        }
    }
}
