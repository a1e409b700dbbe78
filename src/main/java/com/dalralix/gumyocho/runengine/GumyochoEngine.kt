/*
 * Runs a workout engine by feeding a kmmposable Store, built from one engine reducer, with
 * tracking metrics, queued event actions and game-command completions. Lifecycle calls switch to
 * the default dispatcher and hand the engine, as receiver, to helper blocks. Two replaceable
 * coroutine scopes carry the subscriptions. The preparation scope follows settings and playlist
 * updates. The active scope triggers events each second, saves the run record every 17 seconds,
 * and feeds announcer, supply and chase schedulers into the event queue. Starting either set
 * cancels the previous scope of that kind, and scopeMutex serialises these swaps.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.models.content.EpisodeEventActionChannel
import com.dalralix.gumyocho.models.content.EpisodeEventChaseAction
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.models.units.GycLocation
import com.dalralix.gumyocho.playerdata.interactors.MembershipInteractor
import com.dalralix.gumyocho.playerdata.interactors.RunRecorderInteractor
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.gumyocho.runengine.audio.PlaylistProvider
import com.dalralix.gumyocho.runengine.chases.chaseUpdaterFlow
import com.dalralix.gumyocho.runengine.effects.engineSettingsUpdateFlow
import com.dalralix.gumyocho.runengine.eventQueue.AddActionCandidate
import com.dalralix.gumyocho.runengine.eventQueue.FindTriggeredEvents
import com.dalralix.gumyocho.runengine.eventQueue.GameCommandCompleted
import com.dalralix.gumyocho.runengine.gameDriver.GameDriver
import com.dalralix.gumyocho.runengine.scheduling.halfwayAnnouncerSchedulerFlow
import com.dalralix.gumyocho.runengine.scheduling.metricsAnnouncerSchedulerFlow
import com.dalralix.gumyocho.runengine.scheduling.randomChaseSchedulerFlow
import com.dalralix.gumyocho.runengine.scheduling.randomSupplySchedulerFlow
import com.dalralix.gumyocho.runengine.tracking.AddDistance
import com.dalralix.gumyocho.runengine.tracking.AddDuration
import com.dalralix.gumyocho.runengine.tracking.AddLocation
import com.dalralix.gumyocho.runengine.tracking.AddSteps
import com.dalralix.gumyocho.runengine.tracking.tracker.Chronograph
import com.dalralix.gumyocho.runengine.tracking.tracker.LocationProvider
import com.dalralix.gumyocho.runengine.tracking.tracker.MetricsProvider
import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.Store
import com.dalralix.kmmposable.createStore
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * locationProvider and stepsProvider are only handed to the reducer, while gameDriver is also kept
 * for the skip and restart calls and the completion callback.
 */
class GumyochoEngine(
    locationProvider: LocationProvider,
    stepsProvider: MetricsProvider<Int>,
    private val gameDriver: GameDriver,
    val engineScope: CoroutineScope,
) : KoinComponent {

    init {
        // The listener reads store only when a command completes, relaying its command id and
        // parent action id as a queued GameCommandCompleted so the reducer can see the command
        // finished.
        gameDriver.setOnCompletionListener {
            store.send(
                QueueAction(
                    GameCommandCompleted(
                        it.commandId,
                        it.parentActionId,
                    )
                )
            )
        }
    }

    /**
     * Resolved eagerly with get() rather than by lazy inject, because the scope initialisers below
     * read dispatchProvider.default during construction.
     */
    internal val dispatchProvider: DispatchProvider = get()

    internal val log by injectLogger("GumyochoEngine")

    internal val runRecorderInteractor: RunRecorderInteractor by inject()

    /**
     * Lazy, but first read when engineReducer is built during construction, so it is resolved
     * then.
     */
    private val appInfo: AppInfo by inject()

    /**
     * These request flags are internal so the lifecycle helper blocks can read and set them, and
     * nothing in this class changes them.
     */
    internal var requestedPrepare = false

    internal var requestedStart = false

    internal var requestedPause = false

    internal var requestedEnd = false

    /**
     * Once true, every later checkNotTornDown call throws.
     */
    internal var hasBeenTorndown = false

    /**
     * Guards replacing and cancelling prepareWorkoutScope and activeWorkoutScope, so two
     * concurrent starts cannot each cancel the other's new scope.
     */
    private val scopeMutex = Mutex()
    /**
     * Adding a fresh SupervisorJob replaces engineScope's Job, so this scope is not a child of
     * engineScope, cancelling it leaves engineScope running, and one failing subscription does not
     * cancel its siblings.
     */
    internal var prepareWorkoutScope = engineScope + dispatchProvider.default + SupervisorJob()
    private var activeWorkoutScope = engineScope + dispatchProvider.default + SupervisorJob()

    /**
     * The same instance is passed to the reducer, so duration tracking inside the store uses this
     * chronograph.
     */
    private val chronograph: MetricsProvider<Duration> = Chronograph()

    internal val userActionMutex = Mutex()

    /**
     * Thrown as IllegalStateException, so callers of the lifecycle blocks fail fast instead of
     * acting on a dead engine.
     */
    internal val checkNotTornDown: () -> Unit = {
        if (hasBeenTorndown) {
            throw IllegalStateException("Engine has been torn down")
        }
    }

    private val engineReducer: Reducer<GumyochoEngineState, GumyochoEngineActions> =
        createEngineReducer(
            dispatchProvider = dispatchProvider,
            appInfo = appInfo,
            chronograph = chronograph,
            locationProvider = locationProvider,
            stepsProvider = stepsProvider,
            gameDriver = gameDriver,
        )

    /**
     * The initial state comes from emptyGumyochoEngineState(). EngineDispatcherProvider receives
     * the engine itself, so store dispatching can depend on engine state.
     */
    internal val store: Store<GumyochoEngineState, GumyochoEngineActions> =
        createStore(
            initialState = emptyGumyochoEngineState(),
            reducer = engineReducer,
            storeScope = engineScope,
            dispatcherProvider = EngineDispatcherProvider(this)
        )

    /**
     * Each read returns store.state, so collectors see the live store state, not a snapshot.
     */
    val engineStateFlow: Flow<GumyochoEngineState>
        get() = store.state

    /**
     * Replaces the preparation scope, then suspends until the first LoadedSettings has been sent
     * to the store, so a returned call means settings are in state.
     */
    internal suspend fun startPreparedWorkoutSubscriptions() {
        scopeMutex.withLock {
            // The new scope is built before the old one is cancelled, so the field is never left
            // pointing at a cancelled scope when the swap completes.
            val newPrepareWorkoutScope = engineScope + dispatchProvider.default + SupervisorJob()

            prepareWorkoutScope.cancel()
            prepareWorkoutScope = newPrepareWorkoutScope

            // Suspends while still holding scopeMutex until the first LoadedSettings
            // arrives; if the settings flow never emits it, this call and every other scope change
            // wait forever.
            suspendCoroutine<Unit> { cc ->
                val initialState = store.state
                // Resolved through Koin each time preparation starts, not cached on the engine.
                val settingsInteractor: SettingsInteractor = get()
                val playlistProvider: PlaylistProvider = get()
                // Local to this call, so each preparation resumes its own continuation exactly
                // once.
                var didResume = false

                /**
                 * Starts up listening to the settings and updating the engine state appropriately,
                 * resuming once the settings have been loaded so the engine is considered in the
                 * prepared state.
                 */
                engineSettingsUpdateFlow(initialState, settingsInteractor, playlistProvider)
                    .onEach { action ->
                        store.send(action)

                        if (action is LoadedSettings) {
                            // Resuming a continuation twice throws IllegalStateException, and
                            // settings reloads emit LoadedSettings again, so only the first
                            // one resumes.
                            if (!didResume) {
                                didResume = true
                                cc.resume(Unit)
                            }

                        }
                    }
                    .launchIn(newPrepareWorkoutScope)
            }
        }
    }

    /**
     * Only cancels; the field keeps the cancelled scope until the next start replaces it, and
     * nothing launches into it meanwhile.
     */
    internal suspend fun stopPreparedWorkoutSubscriptions() {
        scopeMutex.withLock {
            prepareWorkoutScope.cancel()
        }
    }

    /**
     * Subscribes to changes in engine state that follow the workout duration, and starts the
     * announcers and schedulers for the active workout.
     */
    internal suspend fun startActiveWorkoutSubscriptions() {
        // Cancels any earlier active subscriptions before launching new ones, so restarting the
        // active workout does not double every scheduler.
        scopeMutex.withLock {
            val newActiveWorkoutScope = engineScope + dispatchProvider.default + SupervisorJob()
            activeWorkoutScope.cancel()
            // For the 17-second saver, the filter runs before distinctUntilChangedBy and drop(1)
            // discards the first positive bucket. Starting at zero, nothing saves during 0–16 s
            // and the first save is at 17 s. Resuming at 40 s (bucket 2) skips that bucket, so the
            // first save happens at 51 s.
            activeWorkoutScope = newActiveWorkoutScope

            // Once per whole second of duration
            store.state
                .distinctUntilChangedBy { it.metrics.duration.inWholeSeconds }
                .filter { it.metrics.duration.isPositive() }
                .onEach {
                    // distinctUntilChangedBy runs before the filter. Starting from zero, the 0 s
                    // state takes key 0 and is then filtered out, and a 0.4 s state shares key 0
                    // and is suppressed, so the first trigger comes at 1 s. After that, the
                    // trigger runs once per whole second.
                    store.send(QueueAction(FindTriggeredEvents))
                }
                .launchIn(newActiveWorkoutScope)

            // Once per 17 seconds of duration, skipping the first value
            store.state
                .filter { it.metrics.duration.isPositive() }
                .distinctUntilChangedBy { it.metrics.duration.inWholeSeconds / 17 }
                .drop(1)
                .onEach { state ->
                    SaveRunRecord(this@GumyochoEngine)(state)
                }
                .launchIn(newActiveWorkoutScope)

            // Halfway announcer
            halfwayAnnouncerSchedulerFlow(store.state)
                .onEach { action ->
                    store.send(QueueAction(AddActionCandidate(action)))
                }
                .launchIn(newActiveWorkoutScope)

            // Metrics announcer
            metricsAnnouncerSchedulerFlow(store.state)
                .onEach { action ->
                    store.send(QueueAction(AddActionCandidate(action)))
                }
                .launchIn(newActiveWorkoutScope)

            // Supply events
            randomSupplySchedulerFlow(
                    store.state,
                    membershipFlow = get<MembershipInteractor>().membershipsFlow,
                )
                .onEach { action ->
                    store.send(QueueAction(AddActionCandidate(action)))
                }
                .launchIn(newActiveWorkoutScope)

            // Chase events
            randomChaseSchedulerFlow(store.state)
                .onEach { action ->
                    store.send(QueueAction(AddActionCandidate(action)))
                }
                .launchIn(newActiveWorkoutScope)

            // Chase management
            chaseUpdaterFlow(store.state)
                .onEach { action ->
                    store.send(QueueAction(action))
                }
                .launchIn(newActiveWorkoutScope)

        }
    }

    /**
     * Stops every active-workout subscription at once, because all of them live in this one scope.
     */
    internal suspend fun stopActiveWorkoutSubscriptions() {
        scopeMutex.withLock {
            activeWorkoutScope.cancel()
        }
    }

    /**
     * Each lifecycle call runs on the default dispatcher. The with block gives the helper the
     * engine as receiver so it can reach the internal flags, mutexes and store.
     */
    suspend fun prepare(
        episode: Identifier.NcsDocument,
        shouldResume: Boolean,
    ) = withContext(dispatchProvider.default) {
        with(this@GumyochoEngine) {
            this.prepareBlock(shouldResume, episode)
        }
    }

    /**
     * GumyochoEngineStart is built for this engine and invoked immediately.
     */
    suspend fun start() = withContext(dispatchProvider.default) {
        with(this@GumyochoEngine) {
            GumyochoEngineStart(this)()
        }
    }

    suspend fun prepareAndStart(
        episode: Identifier.NcsDocument,
        shouldResume: Boolean,
    ) = withContext(dispatchProvider.default) {
        with(this@GumyochoEngine) {
            this.prepareAndStartBlock(shouldResume, episode)
        }
    }

    suspend fun pause() = withContext(dispatchProvider.default) {
        with(this@GumyochoEngine) {
            this.pauseBlock()
        }
    }

    suspend fun resume() = withContext(dispatchProvider.default) {
        with(this@GumyochoEngine) {
            GumyochoEngineResume(this)()
        }
    }

    /**
     * Returns whatever endBlock produces, which may be null.
     */
    suspend fun end(): GycRunRecord? = withContext(dispatchProvider.default) {
        with(this@GumyochoEngine) {
            this.endBlock()
        }
    }

    suspend fun teardown() = withContext(dispatchProvider.default) {
        with(this@GumyochoEngine) {
            this.teardownBlock()
        }
    }

    /**
     * The pace setting and tracking values are sent straight to the store as their own actions,
     * not through QueueAction.
     */
    fun updatePace(pace: Pace) {
        store.send(UpdatePaceProviderSetting(pace))
    }

    fun addDuration(duration: Duration) {
        store.send(TrackingAction(AddDuration(duration)))
    }

    fun addDistance(distance: Distance) {
        store.send(TrackingAction(AddDistance(distance)))
    }

    fun addSteps(steps: Int) {
        store.send(TrackingAction(AddSteps(steps)))
    }

    fun addLocation(location: GycLocation) {
        store.send(TrackingAction(AddLocation(location)))
    }

    /**
     * The skip and restart calls go directly to the game driver and bypass the store.
     */
    suspend fun skipPlayingAudio() = gameDriver.debugSkip()

    suspend fun skipPlayingInternalMusicTrack() = gameDriver.musicSkip()

    suspend fun restartPlayingAudioClip() = gameDriver.restartPlayingClip()

    fun startChase(identifier: Identifier.NcsDocument) {
        // A non-chase schema fails with IllegalArgumentException before anything is sent.
        require(identifier.schema == NcsSchema.Chases) { " identifier must be a chase" }

        // The chase is offered as a normal-priority candidate in the event queue rather than
        // forced to start. Its id is derived from the identifier's uri, so repeated calls for the
        // same chase carry the same id.
        store.send(
            QueueAction(
                AddActionCandidate(
                    EpisodeEventChaseAction(
                        id = "test_chase_${identifier.uri}",
                        channel = EpisodeEventActionChannel.NormalPriority,
                        episode = Identifier.NcsDocument.fromZP(
                            schema = NcsSchema.Episode,
                            zpName = "unknown"
                        ),
                        configuration = identifier,
                    )
                )
            )
        )
    }

    fun startRandomChase() {
        // Unlike startChase, this sends StartRandomChase directly to the store instead of wrapping
        // it in QueueAction.
        store.send(StartRandomChase)
    }

}
