package com.dalralix.zombiesrunclient

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.health.connect.aidl.IHealthConnectService
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.dalralix.kmmposable.Store
import com.dalralix.libs.audio.engine.TextToSpeechHandler
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.ZrxSharedPreferencesKey
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.Locale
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.util.DataSource
import stubs.healthconnect.HealthConnectStandIn
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.maps.InertCameraUpdates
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
        // The Play Store's billing, which this machine lacks: its stand-in
        System.setProperty("billing.standin", "true")
    }

    fun stopServers() {
        content.stop()
        account.stop()
    }

    /**
     * The platform's handler of uncaught exceptions, which a plain JVM lacks: Crashlytics hands each one on to the
     * handler it found, and ends the process where there is none. Here it is printed and the first one kept: the test
     * (or the start) fails with it once it ends ([throwUncaught]).
     */
    fun installUncaughtExceptionHandler() = Thread.setDefaultUncaughtExceptionHandler { thread, e ->
        println("Uncaught in ${thread.name}: ${e.stackTraceToString()}")
        synchronized(this) { uncaught = uncaught ?: e }
    }

    private var uncaught: Throwable? = null

    /** Throws the first uncaught exception since the last call, if there was one. */
    fun throwUncaught() = synchronized(this) { uncaught.also { uncaught = null } }?.let { throw it }

    /** The device's Health Connect service (the stand-in), once [device] has run. */
    lateinit var healthConnect: HealthConnectStandIn

    /**
     * The device's part, once the application runs: its active network is Wi-Fi with internet, as a phone on Wi-Fi has;
     * maps make camera updates (inert), the media player reads an audio file's length, speech speaks the device's
     * language ([DeviceTextToSpeech] where a test's config names it), Health Connect is installed, and a bind of the
     * run service reaches a running one, a new one after the last unbind (Robolectric binds no real service unasked).
     */
    fun device() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        InertCameraUpdates.install()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(durationMillis(it), 0) }
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault())
        healthConnect = HealthConnectStandIn(app)
        ShadowServiceManager.addBinderService(Context.HEALTHCONNECT_SERVICE, IHealthConnectService::class.java, healthConnect.service)
        // A bind of the app's own service reaches a running one, made at the first bind and destroyed after the last
        // unbind: the bind after a run's end reaches a new run service
        System.setProperty("robolectric.bindRealServices", "true")
    }

    /**
     * The device's speech engine: ready once made, as a phone's is once bound (Robolectric's never reports it), then
     * speaking each utterance. As a phone's bind takes longer than the handler's keeping of the engine, it reports ready
     * once the thread that made it has left the handler's code.
     */
    @Implements(TextToSpeech::class)
    class DeviceTextToSpeech : ShadowTextToSpeech() {
        @Implementation
        override fun __constructor__(context: Context, listener: TextToSpeech.OnInitListener?, engine: String?, packageName: String?, useFallback: Boolean) {
            super.__constructor__(context, listener, engine, packageName, useFallback)
            val maker = Thread.currentThread()
            Handler(Looper.getMainLooper()).post {
                while (maker != Thread.currentThread() && maker.stackTrace.any { it.className.startsWith(TextToSpeechHandler::class.java.name) }) Thread.sleep(1)
                listener?.onInit(TextToSpeech.SUCCESS)
            }
        }
    }

    /**
     * The length of a media player's source (a file's path, or a raw resource's URI), as a player reads it from the
     * audio: a WAV's data at its byte rate, an MP3's at its first frame's bit rate (MPEG-1 layer III).
     */
    private fun durationMillis(source: DataSource): Int {
        val name = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }.get(source) as String
        val uri = Uri.parse(name)
        val bytes = if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            RuntimeEnvironment.getApplication().resources.openRawResource(uri.lastPathSegment!!.toInt()).use { it.readBytes() }
        } else File(name).readBytes()
        if (String(bytes, 0, 4) == "RIFF") return ((bytes.size - 44) * 1000L / ByteBuffer.wrap(bytes, 28, 4).order(ByteOrder.LITTLE_ENDIAN).int).toInt()
        // An ID3v2 tag before the first frame: 10 bytes and its size, 7 bits a byte
        val start = if (String(bytes, 0, 3) == "ID3") 10 + (6..9).fold(0) { size, i -> size shl 7 or (bytes[i].toInt() and 127) } else 0
        val kbps = listOf(0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320)[bytes[start + 2].toInt() shr 4 and 15]
        return (bytes.size - start) * 8 / kbps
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

    /** The WebView of [activity]'s screen, once it shows one. */
    fun webView(activity: FragmentActivity): WebView {
        fun find(view: View): WebView? = view as? WebView ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) }
        }
        runUntil({ "a web view on ${route(activity)}" }) { find(activity.window.decorView) != null }
        return find(activity.window.decorView)!!
    }

    /**
     * Sends the form of the page that [activity]'s WebView opened (a stand-in server's sign-in or register page), filled
     * in with [fields], as the browser would (the page's hidden fields carry the query it was opened with), and follows
     * the link that it redirects to: Robolectric's WebView runs no page.
     */
    fun submitWebForm(activity: FragmentActivity, vararg fields: Pair<String, String>) {
        val page = Uri.parse(shadowOf(webView(activity)).lastLoadedUrl)
        val form = page.queryParameterNames.map { it to page.getQueryParameter(it)!! } + fields
        val connection = URL(page.buildUpon().clearQuery().build().toString()).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { out ->
            out.write(form.joinToString("&") { (name, value) -> Uri.encode(name) + "=" + Uri.encode(value) }.toByteArray())
        }
        followWebLink(activity, checkNotNull(connection.getHeaderField("Location")) { "the page answered ${connection.responseCode}" })
    }

    /** Follows [url] in [activity]'s WebView as a link or redirect of its page: its client may take it, else it loads. */
    fun followWebLink(activity: FragmentActivity, url: String) {
        val view = webView(activity)
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        if (!shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, request)) view.loadUrl(url)
    }

    /** Swipes [activity]'s carousels a page on, a page at a time, until [text] shows (at most ten pages). */
    fun swipeToText(activity: FragmentActivity, text: String) {
        fun swipe(node: SemanticsNode): Unit = node.children.forEach(::swipe).also {
            node.config.getOrNull(SemanticsActions.PageRight)?.action?.invoke()
        }
        repeat(10) {
            if (text in texts(activity)) return
            roots(activity).forEach(::swipe)
            run(500)
        }
        waitForText(activity, text)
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
    fun stopProgram() {
        stopKoin()
        ProgramHost.throwUncaught()
    }

    private var controller: ActivityController<MainActivity>? = null

    /**
     * Launches the program with [intent], as a returning user when [onboarded], and waits for its first screen after Loading.
     * The activity launched before, once finished, is paused and stopped first, as the system does: that ends its
     * screens' transitions (nothing draws here to end a screen's fade-out), so a screen it left leaves the app store's
     * shared state before this one's screens make theirs.
     */
    fun launch(onboarded: Boolean = true, intent: Intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)) {
        controller?.takeIf { activity.isFinishing }?.pause()?.stop()
        controller = ProgramHost.launch(onboarded, intent)
        activity = controller!!.get()
        runUntil("the start") { route != ZrxMainDestination.LoadingScreen.routeWithArgs }
    }

    /**
     * Makes the activity again from its saved state, as the system does when the phone is turned. Robolectric's
     * recreate gives the new window focus before its first frame has come (frames wait for the looper's clock here) and
     * fails there; the frame comes first here, then the focus.
     */
    fun recreate() {
        try {
            controller!!.recreate()
        } catch (e: NullPointerException) {
            if (e.stackTrace.none { it.methodName == "windowFocusChanged" }) throw e
        }
        activity = controller!!.get()
        runUntil("the window made again") { activity.window.decorView.viewRootImpl != null }
        controller!!.windowFocusChanged(true).topActivityResumed(true)
    }

    fun texts() = ProgramHost.texts(activity)

    fun runUntil(what: String = "", condition: () -> Boolean) = ProgramHost.runUntil({ "$what; on $route: ${texts()}" }, condition)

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
