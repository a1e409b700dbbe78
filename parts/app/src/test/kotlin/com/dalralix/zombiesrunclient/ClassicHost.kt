package com.dalralix.zombiesrunclient

import android.Manifest
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.content_refactor.repositories.ContentRepository
import com.j256.ormlite.android.apptools.OpenHelperManager
import com.dalralix.gameengine.GameService
import com.dalralix.gameengine.data.Run
import com.dalralix.gameengine.data.RunMetricsSnapshot
import com.dalralix.gameengine.data.RunSummary
import com.dalralix.gameengine.data.events.Event
import com.dalralix.gameengine.dimensioned_number.dimensioned_numbers.Distance
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertSame
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The classic UI's tests' set-up, as the README starts the classic host: the stand-in content and account
 * servers, MainApplication (which builds MainApplication.environment) and ZombiesRunMainActivity.
 * A test class extends it, calls [launch], drives the screens and waits for what they show.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class, shadows = [ShadowDeviceStorage::class])
abstract class ClassicHost {
    lateinit var activity: ZombiesRunMainActivity
    private lateinit var controller: ActivityController<ZombiesRunMainActivity>

    /**
     * Stops Koin and empties gumyocho's sharedFactory cache: a definition it still holds from the last start is handed
     * back without being indexed in the new start's module (a process starts Koin once; tests start it again). Empties
     * the classic content repositories' flow cache too, whose flows read the last start's database, and forgets the
     * player database's helper (ORMLite's), opened on the last start's files. Then fails with an uncaught exception of the test.
     */
    @After
    fun stopApp() {
        stopKoin()
        ContentRepository.cacheClear()
        OpenHelperManager.setHelper(null)
        (Class.forName("com.dalralix.gumyocho.core.di.SharedFactoryKt").getDeclaredMethod("getSharedReferenceStorage")
            .invoke(null) as MutableMap<*, *>).clear()
        ProgramHost.throwUncaught()
    }

    /** Starts the host; its classic home is then on its way. */
    fun launch(): ZombiesRunMainActivity {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        runDevice()
        controller = Robolectric.buildActivity(ZombiesRunMainActivity::class.java).setup()
        activity = controller.get()
        return activity
    }

    /**
     * Turns the phone to landscape, its dark theme on and its display size up: the system hands the host its new
     * configuration, and the host keeps itself ([activity] is still the host shown).
     */
    fun turn() {
        RuntimeEnvironment.setQualifiers("+land-night-xhdpi")
        assertSame("the host made again", activity, controller.configurationChange().get())
    }

    /**
     * The system ends the app's process while the host is in the background, then the runner comes back: a new host is
     * made from the saved state, and the process's static state starts empty (here the screens' state registry).
     */
    fun comeBackAfterProcessDeath() {
        val state = Bundle()
        controller.pause().stop().saveInstanceState(state).destroy()
        (DelegatedFragment::class.java.getDeclaredField("stateRegistry").apply { isAccessible = true }.get(null) as SparseArray<*>).clear()
        controller = Robolectric.buildActivity(ZombiesRunMainActivity::class.java).setup(state)
        activity = controller.get()
    }

    /** The app's string [id]. */
    fun string(id: Int): String = activity.getString(id)

    /** Lets the app run (the looper and its background work) until [condition] holds, for at most 60 s. */
    fun runUntil(what: String, condition: () -> Boolean) {
        repeat(600) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("$what: not reached; the screen shows ${texts()}")
    }

    /** Waits until a visible view of the host shows [text]. */
    fun waitForText(text: String) = runUntil("'$text' shown") { texts().any { it == text } }

    /** The texts of the visible views under [view], in order. */
    fun texts(view: View = activity.window.decorView): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOfNotNull((view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() })
    }

    /** The side menu's list (MainMenuViewController's). */
    val menu: ListView get() = activity.findViewById(R.id.main_menu_list)

    /** The side menu's row texts, by position. */
    fun menuRows(): List<String> = (0 until menu.adapter.count).map { texts(menu.adapter.getView(it, null, menu)).joinToString(" ") }

    /** Taps the side menu's row titled [title], as a user does. */
    fun openMenuItem(title: String) {
        val position = menuRows().indexOf(title)
        check(position >= 0) { "no menu row '$title' in ${menuRows()}" }
        menu.performItemClick(null, position, menu.adapter.getItemId(position))
    }

    private var keptRows: Pair<ListView, List<View>>? = null

    /**
     * The texts of each row of the shown list [id], from row views that its adapter makes and that are kept while the
     * list and its row count stay (a row's bindings fill it as its data comes, scrolled into view or not).
     */
    fun listRows(id: Int): List<List<String>> {
        val list = activity.findViewById<ListView>(id) ?: return emptyList()
        val kept = keptRows?.takeIf { it.first === list && it.second.size == list.adapter.count }
            ?: (list to (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }).also { keptRows = it }
        return kept.second.map { texts(it) }
    }

    /** Waits for the row of the shown list [id] that shows [title], then taps it as a user does. */
    fun tapListRow(title: String, id: Int) {
        runUntil("a row '$title'") { listRows(id).any { title in it } }
        val list = activity.findViewById<ListView>(id)
        val position = listRows(id).indexOfFirst { title in it }
        list.performItemClick(null, position, list.adapter.getItemId(position))
    }

    /** The screen fragment that the host shows, by its tag. */
    val shown get() = (activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as? DelegatedFragment)?.fragmentTag

    /** The runner has allowed location and tracks by GPS. */
    fun trackByGps() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.READ_PHONE_STATE)
        MainApplication.environment.playerManager.runSettingsController.apply {
            setTrackingEnabled(true)
            setTrackingMode(RunSettings.TRACKING_MODE.GPS)
        }
    }

    /** Ends the run from the run screen's stop, confirmed, and waits for its review. */
    fun endTheRun() {
        activity.findViewById<Button>(R.id.run_screen_control_stop).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        runUntil("the run's review") { shown == "run_complete" }
    }

    /** Opens the story category's first mission from the side menu, past the first-mission dialog, and downloads it; answers its action button, now Start. */
    fun downloadTheFirstMission(): () -> Button {
        openMenuItem(string(R.string.missions_title))
        tapListRow("Story Missions", R.id.mission_categories_list)
        tapListRow("The Gate Opens", R.id.list)
        runUntil("the first-mission dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.button_positive).performClick()
        val button = { activity.findViewById<Button>(R.id.mission_screen_action_button) }
        runUntil("the download button") { button()?.text?.startsWith(string(R.string.mission_screen_download)) == true }
        button().performClick()
        runUntil("the start button") { button()?.text == string(R.string.global_start) }
        return button
    }

    /**
     * Saves a run of [metres] in 30 minutes, as the run engine hands one to the player's records: a run of today, started
     * an hour ago (at midnight in the day's first hour).
     */
    fun saveRun(metres: Double) {
        val midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val start = Date(maxOf(System.currentTimeMillis() - 3_600_000, midnight))
        MainApplication.environment.playerManager.saveRun(object : Run {
            override fun getEvents() = emptyList<Event>()
            override fun getMetrics() =
                RunMetricsSnapshot(start, Date(start.time + 1_800_000), 1800.0, Distance(metres), null, null, null, null, null, null, null, null)
            override fun getSummary() = RunSummary("", 0, 0, 0)
            override fun getRoute() = null
        }, mutableListOf())
    }

    companion object {
        // The stand-in servers and the properties pointing the app at them, as LaunchApp starts them
        @BeforeClass
        @JvmStatic
        fun startServers() = ProgramHost.startServers()

        @AfterClass
        @JvmStatic
        fun stopServers() = ProgramHost.stopServers()

        /**
         * The device's part for the older run engine, which Robolectric lacks: the game service is created and binding it
         * hands the game manager its binder (Robolectric records a service's start and bind but runs neither); the GPS
         * provider is on; each sound the media player is given lasts a second.
         */
        fun runDevice(): GameService<*> {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1_000, 0) }
            val intent = Intent(app, GameService::class.java)
            val service = Robolectric.buildService(GameService::class.java, intent).create().get()
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, GameService::class.java), service.onBind(intent))
            return service
        }
    }
}
