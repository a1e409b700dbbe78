/*
 * Runs the run engine and its audio driver end to end under Robolectric, with content served by a
 * ContentServer and the app's Koin graph built by startGumyocho. The main test feeds shadowed GPS
 * fixes through the LocationManager. A collector of engineStateFlow on the IO scope keeps the
 * state field current, and pumpUntil idles the main looper and polls that field, so each step
 * waits for the engine before the next call. Other tests each exercise one piece directly: the
 * event queue reducer, clip commands of GameDriverAndroid, a chase audio node under pause, and the
 * halfway scheduler flow. tearDown undoes each test's setup.
 */
package com.dalralix.gumyocho.runengine

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import com.dalralix.gumyocho.content.interactors.BundleInteractor
import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.core.AndroidDispatchProvider
import com.dalralix.gumyocho.core.appTime
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.getGumyochoEngine
import com.dalralix.gumyocho.models.content.EpisodeEventActionChannel
import com.dalralix.gumyocho.models.content.EpisodeEventAnnounceHalfwayAction
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedAsset
import com.dalralix.gumyocho.models.content.NcsChase
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsEpisodeEvent
import com.dalralix.gumyocho.models.decisions.DecisionClauseDistance
import com.dalralix.gumyocho.models.decisions.DecisionClauseSceneCompleted
import com.dalralix.gumyocho.models.decisions.NcsDecisionClause
import com.dalralix.gumyocho.models.playerdata.GycMissionProgressRecord
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Metrics
import com.dalralix.gumyocho.playerdata.interactors.PlayerRunsInteractor
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord
import com.dalralix.gumyocho.models.playerdata.GycMissionEventRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.models.playerdata.GycTrackingMode
import com.dalralix.gumyocho.runengine.audio.chaseAudio.ChaseAudioNode
import com.dalralix.gumyocho.runengine.eventQueue.reducerFunctions.loadedQueueableReducer
import com.dalralix.gumyocho.runengine.eventQueue.toEventQueueState
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueStatus
import com.dalralix.gumyocho.runengine.gameDriver.PlayClip
import com.dalralix.gumyocho.runengine.models.QueueableEpisode
import com.dalralix.gumyocho.runengine.models.ResumeEpisode
import com.dalralix.gumyocho.runengine.scheduling.halfwayAnnouncerSchedulerFlow
import com.dalralix.gumyocho.runengine.tracking.TrackingStatus
import com.dalralix.gumyocho.startGumyocho
import com.dalralix.gumyocho.throwUncaught
import com.dalralix.kmmposable.Mutable
import com.dalralix.libs.audio.engine.AudioEngine
import com.dalralix.libs.audio.engine.PauseNodeController
import java.lang.reflect.Proxy
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowTextToSpeech
import stubs.server.content.ContentServer

/** A whole run through GumyochoEngine as the app builds it: prepared on an episode, fed GPS fixes, paused, resumed, ended and saved. */
@RunWith(RobolectricTestRunner::class)
class WholeRunTest {
    /**
     * JUnit 4 builds a new instance for each test, so each test gets its own started server and
     * its own scope.
     */
    private val server = ContentServer().start()
    /**
     * SupervisorJob keeps one failing child, such as a launched engine call, from cancelling the
     * state collector and the other children.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @After
    fun tearDown() {
        // Cancelling the scope first stops the collector and any engine calls still running before
        // Koin and the server they use are torn down.
        scope.cancel()
        stopKoin()
        server.stop()
        System.clearProperty("gumyocho.content.url")
        // Called last, so the scope, Koin, server and property are already cleaned up even if this
        // call throws.
        throwUncaught()
    }

    /**
     * Latest engine state, written by the collector that the first test launches on IO threads and
     * read by pumpUntil's conditions and its timeout message.
     */
    private var state = emptyGumyochoEngineState()

    /**
     * Waits at least about 10 s in all (1,000 rounds with a 10 ms real sleep each) before failing
     * with the engine, tracking and queue statuses. The main looper is idled before each check, so
     * work posted to it runs first. The sleep gives the IO threads time to move the state on.
     * Returns at the first check that holds.
     */
    private fun pumpUntil(condition: () -> Boolean) {
        repeat(1_000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out: ${state.engineStatus} ${state.trackingStatus} ${state.eventQueueStatus}")
    }

    @Test
    fun gpsRunOnAnEpisodeEndsWithItsDistanceAndASavedRecord() {
        // Points the content URL property at this test's server. tearDown clears it so it does not
        // reach later tests.
        System.setProperty("gumyocho.content.url", server.baseUrl)
        val context: Context = RuntimeEnvironment.getApplication()
        startGumyocho()
        runBlocking {
            // patchContent and updateTrackingSettings suspend, so they run inside runBlocking. The
            // episode prepared below is then read from the same store that storedEpisode reads.
            get<BundleInteractor>(BundleInteractor::class.java).patchContent()
            // Turns tracking on in GPS mode so the run's distance comes from the location fixes
            // sent below.
            get<SettingsInteractor>(SettingsInteractor::class.java)
                .updateTrackingSettings { it.copy(isEnabled = true, trackingMode = GycTrackingMode.GPS) }
        }

        // The permission and the enabled GPS provider are set up before the engine is built on
        // this location manager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = context.getSystemService(LocationManager::class.java)!!
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Every call on this proxy answers an empty string, so it fits only methods that return a
        // String or nothing.
        val strings = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnnouncementStringProvider::class.java)) { _, _, _ -> "" }
        val driver = GameDriverAndroid(AudioEngine(context, listOf(Locale.getDefault())), strings as AnnouncementStringProvider)
        val engine = getGumyochoEngine(locationManager, driver, scope)
        // Copies each emitted engine state into the state field for pumpUntil to read.
        engine.engineStateFlow.onEach { state = it }.launchIn(scope)

        // The run starts a minute after the app; its story's timeline starts with it
        ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1))
        // Read after the one-minute advance; the mission event's start time is checked against it
        // at the end.
        val startedAt = appTime()
        var started = false
        // The started flag is set only after prepareAndStart returns, so the wait below needs both
        // the return and the Started status.
        scope.launch { engine.prepareAndStart(Identifier.NcsDocument("doc:episodes/demo-s1-e1"), shouldResume = false); started = true }
        pumpUntil { started && state.engineStatus == GumyochoEngineStatus.Started }

        // Five fixes 30 m apart, due north, a second apart on both clocks
        for (i in 0 until 5) {
            // A little over a second of real time between fixes, so their wall-clock times also
            // step by at least a second.
            if (i > 0) Thread.sleep(1_010)
            ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1))
            shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                // 30 metres divided by about 111,195 metres per degree of latitude: fix i lies i ×
                // 30 m north of the first.
                latitude = 51.5 + i * 30 / 111_195.0
                longitude = -0.1
                accuracy = 5f
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
            // Waits until this fix is in the state before sending the next, so each of the five
            // fixes is counted in order.
            pumpUntil { state.locations.size == i + 1 }
        }

        // Four 30 m gaps between five fixes give 4 × 30 = 120 m, within 1 m.
        assertEquals(120.0, state.metrics.distance.toDouble(DistanceUnit.METERS), 1.0)
        // Pause and resume are each awaited on their status, so resume is only called on a paused
        // engine.
        scope.launch { engine.pause() }
        pumpUntil { state.engineStatus == GumyochoEngineStatus.Paused }
        scope.launch { engine.resume() }
        pumpUntil { state.engineStatus == GumyochoEngineStatus.Resumed }

        var record: GycRunRecord? = null
        var ended = false
        // end hands back the run record. The flag tells the wait below when it has returned.
        scope.launch { record = engine.end(); ended = true }
        pumpUntil { ended }
        assertEquals(120.0, record!!.distance!!.toDouble(DistanceUnit.METERS), 1.0)
        // single() also requires exactly one mission event in the record, and its start may not be
        // earlier than startedAt.
        assertTrue(record!!.events!!.filterIsInstance<GycMissionEventRecord>().single().start.time >= startedAt)
        val runs = get<PlayerRunsInteractor>(PlayerRunsInteractor::class.java)
        // The count is polled rather than read once, so a save that lands after end returns still
        // passes.
        pumpUntil { runBlocking { runs.getRunRecordCount() } == 1L }
    }

    /** The content stand-in's first episode, as a start patches it into the store. */
    private fun storedEpisode(): NcsEpisode {
        // Same setup as the first test, then reads the episode back. The cast fails if the
        // document is not an NcsEpisode.
        System.setProperty("gumyocho.content.url", server.baseUrl)
        startGumyocho()
        return runBlocking {
            get<BundleInteractor>(BundleInteractor::class.java).patchContent()
            get<NcsDocumentRepository>(NcsDocumentRepository::class.java).selectSuspending(Identifier.NcsDocument("doc:episodes/demo-s1-e1")) as NcsEpisode
        }
    }

    @Test
    fun zeroPlaythroughMetricsOfAResumedEpisodeDropNoEventByDistance() {
        val stored = storedEpisode()
        // Builds an event with one halfway announcement on the immediate channel for the stored
        // episode, fired by the given trigger.
        fun event(id: String, trigger: NcsDecisionClause) =
            NcsEpisodeEvent(id, trigger, listOf(EpisodeEventAnnounceHalfwayAction(id, EpisodeEventActionChannel.Immediate, stored.identifier, true, false)), null)
        // "after" waits on a scene no one played and "start" fires at 0 m, in that order.
        val episode = stored.copy(events = listOf(event("after", DecisionClauseSceneCompleted("unplayed")), event("start", DecisionClauseDistance(Distance.ZERO))))
        // An action played before; each lookup of it really waits 2 ms (appTime reads System.nanoTime, which ShadowSystemClock
        // does not move), so each Metrics.ZERO read while events are filtered is later than the playthrough metrics' time
        val played = setOf("played").let { set -> object : Set<String> by set {
            override fun contains(element: String) = set.contains(element).also { Thread.sleep(2) }
        } }
        // The Mutable's getter and setter read and replace this local queue, so the reducer's
        // result ends up in queue.
        var queue = emptyGumyochoEngineState().toEventQueueState()
        loadedQueueableReducer(Mutable({ queue }, { queue = it }),
            QueueableEpisode(episode, ResumeEpisode(episode.identifier), null, emptySet(), GycMissionProgressRecord(episode.identifier, actionIdsCompletedInPlaythrough = played)))
        // No playthrough distance or duration was saved: the event at 0 m is not taken as passed
        assertEquals(listOf("after", "start"), queue.queuedEvents.map { it.id })
    }

    @Test
    fun aStoryClipThatFailsToPlayStillFinishesItsCommand() {
        startGumyocho()
        // Each clip plays for 10 ms, then its player reports the file malformed
        ShadowMediaPlayer.setMediaInfoProvider {
            // The MediaInfo is 1,000 ms long and prepares with no delay.
            ShadowMediaPlayer.MediaInfo(1_000, 0).apply { scheduleErrorAtOffset(10, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED) }
        }
        val strings = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnnouncementStringProvider::class.java)) { _, _, _ -> "" }
        val driver = GameDriverAndroid(AudioEngine(RuntimeEnvironment.getApplication(), listOf(Locale.getDefault())), strings as AnnouncementStringProvider)
        val finished = CopyOnWriteArrayList<String>()
        // Completion may be reported from another thread, so the ids go into a copy-on-write list.
        driver.setOnCompletionListener { finished += it.commandId }
        val clip = PlayClip("clip", null, GycClipEventRecord.ClipType.Scene, LocalizedAsset(mapOf("en" to "asset:abc")), null, null, null, null, null)
        // execute suspends on the IO scope while the test thread pumps the looper.
        scope.launch { driver.execute(clip) }
        // The queue waits on the command: it finishes, as a clip that played does
        pumpUntil { ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(100)); finished == listOf("clip") }
    }

    @Test
    fun aSkippedClipFinishesItsCommand() {
        startGumyocho()
        // The finish listener's coroutine runs at once, as an idle io thread may run it
        loadKoinModules(module { single<DispatchProvider> { AndroidDispatchProvider(io = Dispatchers.Unconfined) } })
        // Clips last 60 s, so the clip is still playing when it is skipped.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val players = CopyOnWriteArrayList<ShadowMediaPlayer>()
        // Records every shadow player as it is created, so the wait below can see one start.
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        val strings = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnnouncementStringProvider::class.java)) { _, _, _ -> "" }
        val driver = GameDriverAndroid(AudioEngine(RuntimeEnvironment.getApplication(), listOf(Locale.getDefault())), strings as AnnouncementStringProvider)
        val finished = CopyOnWriteArrayList<String>()
        driver.setOnCompletionListener { finished += it.commandId }
        scope.launch { driver.execute(PlayClip("clip", null, GycClipEventRecord.ClipType.Scene, LocalizedAsset(mapOf("en" to "asset:abc")), null, null, null, null, null)) }
        // The skip comes only after playback has begun.
        pumpUntil { players.any { it.state == ShadowMediaPlayer.State.STARTED } }

        // debugSkip suspends and runs to its return on the test thread.
        runBlocking { driver.debugSkip() }
        pumpUntil { finished == listOf("clip") }
    }

    /** A speech engine that fails to bind, as one missing on a device does: the chase plays without speech. */
    @Implements(TextToSpeech::class)
    class UnboundTextToSpeech : ShadowTextToSpeech() {
        @Implementation
        override fun __constructor__(context: Context, listener: TextToSpeech.OnInitListener?, engine: String?, packageName: String?, useFallback: Boolean) {
            super.__constructor__(context, listener, engine, packageName, useFallback)
            listener?.onInit(TextToSpeech.ERROR)
        }
    }

    @Test
    @Config(shadows = [UnboundTextToSpeech::class])
    fun aChasePausedWithItsRunHoldsItsLoopUntilResumed() {
        System.setProperty("gumyocho.content.url", server.baseUrl)
        startGumyocho()
        // The chase document comes from the patched content. The cast fails if it is not an
        // NcsChase.
        val chase = runBlocking {
            get<BundleInteractor>(BundleInteractor::class.java).patchContent()
            get<NcsDocumentRepository>(NcsDocumentRepository::class.java).selectSuspending(Identifier.NcsDocument("doc:chases/demo-chase")) as NcsChase
        }
        // 60-second media, so the loop is still playing at each check.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val players = CopyOnWriteArrayList<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        val audio = AudioEngine(RuntimeEnvironment.getApplication(), listOf(Locale.getDefault()))
        // Queues the chase node straight on an AudioEngine, with no run engine around it.
        audio.queueNode(ChaseAudioNode(chase))
        // The chase's level loop plays from the start, danger 0
        pumpUntil { players.any { it.state == ShadowMediaPlayer.State.STARTED } }

        // The run paused: the loop pauses with it, and plays on when the run resumes
        val pauses = PauseNodeController(audio, false)
        pauses.pause()
        // none() is checked over every player created so far, so no player may still be playing
        // while paused.
        pumpUntil { players.none { it.state == ShadowMediaPlayer.State.STARTED } }
        pauses.resume()
        // any() passes once one player plays again, whichever it is.
        pumpUntil { players.any { it.state == ShadowMediaPlayer.State.STARTED } }
    }

    @Test
    fun anImperialRunnerStandingStillHearsTheHalfwayOfAnEpisodeOfFixedDuration() {
        // 8 minutes of fixed duration puts the halfway at 8 ÷ 2 = 4 minutes.
        val episode = storedEpisode().copy(fixedGoal = NcsEpisode.FixedGoal.Duration(8.minutes))
        // Tracking started and an active queue are set along with miles and the halfway setting.
        val running = emptyGumyochoEngineState().copy(
            trackingStatus = TrackingStatus.Started, eventQueueStatus = EventQueueStatus.Active,
            settings = GumyochoEngineSettings(distanceUnits = DistanceUnit.MILES, shouldAnnounceHalfway = true),
            currentEpisode = QueueableEpisode(episode, ResumeEpisode(episode.identifier), null, emptySet(), null),
        )
        // Minutes 0 to 6 on the spot: the halfway, 4 minutes in, is announced once
        val states = (0..6 step 2).map { running.copy(metrics = Metrics(duration = it.minutes)) }
        // The flow of states is finite, so toList returns every announcement emitted over the four
        // states.
        val announced = runBlocking { halfwayAnnouncerSchedulerFlow(states.asFlow()).toList() }
        // A one-element list means exactly one announcement over the four states, and it names the
        // stored episode.
        assertEquals(listOf(episode.identifier), announced.map { (it as EpisodeEventAnnounceHalfwayAction).episode })
    }
}
