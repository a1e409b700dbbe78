package com.dalralix.zombiesrunclient

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.kmmposable.Store
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.ZrxSharedPreferencesKey
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.account.AccountServer
import stubs.server.content.ContentServer

/**
 * The program as the README starts it, for tests and the launcher: the stand-in servers on this machine, the device's
 * part (what a phone gives the app and Robolectric lacks), then MainApplication's Koin graph and MainActivity with its
 * navigation graph; and a user's view of the screen (its texts, a tap).
 */
object ProgramHost {
    val content = ContentServer()
    val account = AccountServer()

    /** Starts the stand-in servers and points the app's settings at them. */
    fun startServers() {
        installUncaughtExceptionHandler()
        AndroidKeyStoreStandIn.install()
        System.setProperty("gumyocho.content.url", content.start().baseUrl)
        // The older content client of the classic environment
        System.setProperty("zombiepress.url", content.baseUrl)
        account.start()
        System.setProperty("zombielink.runnerstore.url", account.baseUrl)
        System.setProperty("zombielink.subscriptions.url", account.baseUrl)
    }

    fun stopServers() {
        content.stop()
        account.stop()
    }

    /**
     * The platform's handler of uncaught exceptions, which a plain JVM lacks: Crashlytics hands each one on to the
     * handler it found, and ends the process where there is none. Here it is printed and the run goes on.
     */
    fun installUncaughtExceptionHandler() = Thread.setDefaultUncaughtExceptionHandler { thread, e ->
        println("Uncaught in ${thread.name}: ${e.stackTraceToString()}")
    }

    /** The device's part, once the application runs: its active network is Wi-Fi with internet, as a phone on Wi-Fi has. */
    fun device() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /**
     * Starts MainActivity (or [intent]'s activity) on the running application, as a returning user when [onboarded]
     * (the tutorial seen). Frames come every 16 ms of the looper's clock, as on a device: an endless animation (a
     * spinner) then lets the looper go idle between frames instead of running frames forever.
     */
    fun <A : FragmentActivity> launch(
        onboarded: Boolean,
        intent: Intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java),
    ): ActivityController<A> {
        device()
        if (onboarded) GlobalContext.get().get<ZrxSharedPreferences>().saveBoolean(ZrxSharedPreferencesKey.ONBOARDING_SHOWN, true)
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<A>
        return Robolectric.buildActivity(cls, intent).setup()
    }

    fun navController(activity: FragmentActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment).navController

    fun route(activity: FragmentActivity): String? = navController(activity).currentDestination?.route

    /**
     * The store that a shown screen's view model takes from its Koin scope [scope] (opened under the id "[scope]Id"):
     * the app store's child for that screen, as the program's graph makes it. Waits for the screen to open the scope.
     */
    @Suppress("UNCHECKED_CAST")
    fun <S, A : Any> screenStore(scope: String, store: String): Store<S, A> {
        runUntil({ "the scope $scope" }) { GlobalContext.get().getScopeOrNull("${scope}Id") != null }
        return GlobalContext.get().getScope("${scope}Id").get<Store<*, *>>(named(store)) as Store<S, A>
    }

    /** Lets the app run until [condition] holds (at most 60 s), else fails with [what]. */
    fun runUntil(what: () -> String = { "" }, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("not reached ${what()}")
    }

    /** Lets the app run for [millis] of wall time. */
    fun run(millis: Long) {
        val until = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    /** The texts of [activity]'s Compose screen and of the dialog it shows. */
    fun texts(activity: FragmentActivity): List<String> = roots(activity).flatMap { nodeTexts(it) }

    /** Runs until [text] shows on [activity]'s screen. */
    fun waitForText(activity: FragmentActivity, text: String) =
        runUntil({ "'$text' on ${route(activity)}: ${texts(activity)}" }) { text in texts(activity) }

    /** Taps the innermost clickable node of [activity]'s dialog (the dialog first, as it is over the screen) or screen that [match]es. */
    fun click(activity: FragmentActivity, match: (SemanticsNode) -> Boolean) {
        fun find(node: SemanticsNode): SemanticsNode? =
            node.children.firstNotNullOfOrNull { find(it) } ?: node.takeIf { SemanticsActions.OnClick in it.config && match(it) }
        checkNotNull(roots(activity).asReversed().firstNotNullOfOrNull { find(it) }) { "nothing to tap on ${route(activity)}" }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Taps the clickable node that shows [text] (or is described by it). */
    fun clickText(activity: FragmentActivity, text: String) = click(activity) {
        text in nodeTexts(it) || it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text)
    }

    private fun roots(activity: FragmentActivity): List<SemanticsNode> =
        (listOf(activity.window) + listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window))
            .flatMap { roots(it.decorView) }

    private fun roots(view: View): List<SemanticsNode> = when (view) {
        // Laid out first: Compose lays a changed screen out when it draws, and Robolectric draws no frames
        is RootForTest -> listOf(view.apply { measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun nodeTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { nodeTexts(it) }
}

/**
 * A test class of the program's screens on [ProgramHost]: the stand-in servers for the class, the program launched
 * (one test a class: Compose keeps the first Koin graph it meets, so a class runs its steps, each one job, in one
 * test), and a user's view of its screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
abstract class ProgramTest {
    lateinit var activity: MainActivity

    val route get() = ProgramHost.route(activity)

    @After
    fun stopProgram() = stopKoin()

    /** Launches the program, as a returning user when [onboarded], and waits for its first screen after Loading. */
    fun launch(onboarded: Boolean = true) {
        activity = ProgramHost.launch<MainActivity>(onboarded).get()
        runUntil("the start") { route != ZrxMainDestination.LoadingScreen.routeWithArgs }
    }

    fun texts() = ProgramHost.texts(activity)

    fun runUntil(what: String, condition: () -> Boolean) = ProgramHost.runUntil({ "$what; on $route: ${texts()}" }, condition)

    fun waitForText(text: String) = ProgramHost.waitForText(activity, text)

    fun clickText(text: String) = ProgramHost.clickText(activity, text)

    /** Opens [destination] in the app's navigation, as its screens do, and waits for its [route]. */
    fun open(destination: String, route: String) {
        ProgramHost.navController(activity).navigate(destination)
        runUntil(route) { this.route == route }
    }

    /** The store's current state. */
    fun <S> Store<S, *>.now(): S = runBlocking { state.first() }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = ProgramHost.startServers()

        @AfterClass
        @JvmStatic
        fun stopServers() = ProgramHost.stopServers()
    }
}
