/*
 * Wires up and drives a single game run. The constructor builds a run manager from the tracking
 * settings, a mutable game state over that manager's run state, an event list that gathers every
 * batch from the setup's event signal, a music scheduler, actor controllers, an optional
 * phone-call receiver and two announcement observers, then starts the recorder, actors and run
 * manager in that order. Pause and resume go to the game state, run manager, actor controller and
 * recorder together, and phone ring/idle callbacks pass through the same two paths. stop() does
 * its work only once: it tears everything down, builds an EngineRun from the final run state and
 * collected events, hands it to the run saver and stores it as the run summary. Subclasses can
 * replace the run manager, game state and actor setup through open hooks, which the constructor
 * calls before any subclass field is initialised.
 */
package com.dalralix.gameengine

import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.util.Log

import androidx.core.content.ContextCompat

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.Dlog
import com.dalralix.coreutils.observable.Disposable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Observer
import com.dalralix.coreutils.reducers.Reducer
import com.dalralix.gameengine.actors.ActorData
import com.dalralix.gameengine.actors.ActorDataInitialiser
import com.dalralix.gameengine.commander.ActorController
import com.dalralix.gameengine.commander.DistanceAnnouncementManager
import com.dalralix.gameengine.commander.PickupCollectionManager
import com.dalralix.gameengine.content.ResourceProvider
import com.dalralix.gameengine.data.EngineRun
import com.dalralix.gameengine.data.Mission
import com.dalralix.gameengine.data.RunSummaryGenerator
import com.dalralix.gameengine.data.events.Event
import com.dalralix.gameengine.datasource.ProgressProvider
import com.dalralix.gameengine.datasource.RunSaver
import com.dalralix.gameengine.gamestate.GameRunState
import com.dalralix.gameengine.gamestate.GameRunStateImpl
import com.dalralix.gameengine.gamestate.GameState
import com.dalralix.gameengine.gamestate.MutableGameState
import com.dalralix.gameengine.managers.ConstantSpeedRunManager
import com.dalralix.gameengine.managers.RunHandlerManager
import com.dalralix.gameengine.managers.RunManager
import com.dalralix.gameengine.schedulers.DisabledMusicScheduler
import com.dalralix.gameengine.schedulers.MusicScheduler
import com.dalralix.gameengine.schedulers.PlaylistMusicScheduler
import com.dalralix.gameengine.tracking.RunHandler
import com.dalralix.gameengine.tracking.TrackerConfiguration
import com.dalralix.gameengine.transport.GameSettings
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.gameengine.utils.system.PhoneCallHandler
import com.dalralix.gameengine.utils.system.PhoneCallListener
import com.dalralix.libs.audio.engine.AudioEngine
import com.dalralix.libs.audio.engine.PauseNodeController

/**
 * Responsible for the creation of the Managers, GameState and EventsHolder
 * Also responsible for all the interaction between the all non-UI elements of the Engine
 */
open class GameHandler<SaveController> (
        private val mContext: Context,
        private val mRunSaver: RunSaver<SaveController>,
        progressProvider: ProgressProvider?,
        gameSetup: GameSetup,
        resourceProvider: ResourceProvider,
        private val runRecorder: RunRecorder
) : PhoneCallListener, Dlog.LogControllable {

    /**
     * Set on ring and cleared on idle; while it is true resume() does nothing, so neither the user
     * toggle nor anything else can resume during a call.
     */
    private var mIsInCall: Boolean = false
    /**
     * Holds pause()'s result from onPhoneRing, which is true only if the call itself paused the
     * run, so onPhoneIdle leaves a run the user had already paused still paused.
     */
    private var mPausedBySystemInterrupt = false

    /*
    * Missions
    */
    private val mMissionList: List<GamePlayableMission>

    /*
    * Resource provider
    */
    val stringProvider: ResourceProvider

    /*
    * EngineRun
    */
    private val mRunSummaryGenerator: RunSummaryGenerator?
    var runSettings: RunSettings

    /*
     * Managers
     */
    @JvmField
    protected val mRunManager: RunManager

    /*
    * Engine States
    */
    private val mGameState: MutableGameState
    /**
     * Running concatenation of every event batch the event signal emits; stop() reads its current
     * value to build the EngineRun.
     */
    private val mEventsList: Observable<List<Event>>

    /*
     * Controllers
     */
    private val mDistanceAnnouncer: DistanceAnnouncementManager
    private val mPickupCollectionManager: PickupCollectionManager
    val actorController: ActorController
    /**
     * Null when READ_PHONE_STATE was not granted at construction, in which case stop() skips
     * unregistering.
     */
    private var mPhoneCallHandler: PhoneCallHandler?
    private val mPauseNodeController: PauseNodeController

    /**
     * Both subscriptions are disposed in stop(), so no mission announcements play after the run
     * ends.
     */
    private val mMissionCompleteAnnounceDisposable: Disposable
    private val mNextMissionAnnouncementDisposable: Disposable

    init {
        /*
         * Missions
         */
        mMissionList = gameSetup.missions
        stringProvider = resourceProvider

        /*
         * EngineRun
         */

        mRunSummaryGenerator = gameSetup.runSummaryGenerator
        // Must be assigned before createRunManager below, which receives it.
        runSettings = gameSetup.runSettings

        /*
         * Managers
         */
        mRunManager = createRunManager(mContext, runSettings, gameSetup)

        /*
         * GameState
         */
        val gameRunState = GameRunStateImpl(mRunManager.getRunState(), runSettings)
        // getGameState is an open hook; an override runs before its own class's fields are
        // initialised.
        mGameState = getGameState(gameRunState, resourceProvider)
        /*
         * EventsList
         */
        val universalEventProvider = gameSetup.getRunEventSignalProvider()

        // This one signal feeds both the accumulated event list below and, with nulls filtered
        // out, the run recorder.
        val universalEventSignal = universalEventProvider.getRunEventSignal(mGameState, progressProvider)

        /*
         * Start collating events into a list
         */

        mEventsList = universalEventSignal.reduce(listOf(), object : Reducer<List<Event>, List<Event>> {
            // Builds a new list instead of appending to previous, so lists already emitted stay
            // unchanged; for example previous [a, b] and next [c] give a fresh [a, b, c].
            override fun reduce(previous: List<Event>, next: List<Event>): ArrayList<Event> {
                val newList = ArrayList(previous)
                newList.addAll(next)
                return newList
            }
        })


       // True whenever the internal playlist is not in use; it is passed to PauseNodeController
       // below.
       val disableCrank: Boolean


        val musicScheduler: MusicScheduler
        // Only the INTERNAL source gets a playlist scheduler; EXTERNAL, any other source and
        // disabled music all get DisabledMusicScheduler with the crank disabled.
        if (runSettings.isMusicEnabled) {
            // With music enabled, musicSource must be non-null or construction throws here.
            val musicSource = runSettings.musicSource!!
            when (musicSource) {
                RunSettings.MUSIC_SOURCE.INTERNAL -> {
                    musicScheduler = PlaylistMusicScheduler(mGameState, runSettings, mContext)
                    disableCrank = false
                }
                RunSettings.MUSIC_SOURCE.EXTERNAL -> {
                    musicScheduler = DisabledMusicScheduler()
                    disableCrank = true
                }
                else -> {
                    musicScheduler = DisabledMusicScheduler()
                    disableCrank = true
                }
            }
        } else {
            musicScheduler = DisabledMusicScheduler()
            disableCrank = true
        }

        /*
         * Actor
         */
        val actorData = ActorData(gameState = mGameState, gameSetup = gameSetup, runSettings = runSettings, musicScheduler = musicScheduler, runManager = mRunManager, context = mContext)

        // Open hook; the default passes false as the last argument to ActorDataInitialiser.
        initialiseActorData(actorData, gameSetup.settings, runSettings)

        mDistanceAnnouncer = DistanceAnnouncementManager(actorData)
        // collectableProvider must be non-null or construction throws here.
        mPickupCollectionManager = PickupCollectionManager(actorData, gameSetup.collectableProvider!!)
        actorController = ActorController(actorData, mDistanceAnnouncer,
                mPickupCollectionManager)


        /*
        * Phone Calls
        */
        if (ContextCompat.checkSelfPermission(mContext, "android.permission.READ_PHONE_STATE") ==
                PackageManager.PERMISSION_GRANTED) {
        // The handler reports to this object through onPhoneRing and onPhoneIdle once it is
        // registered for PhoneCallHandler.INTENT_ACTION broadcasts.
        mPhoneCallHandler = PhoneCallHandler()
        mPhoneCallHandler!!.registerListener(this)
        mContext.registerReceiver(mPhoneCallHandler, IntentFilter(PhoneCallHandler.INTENT_ACTION))
        // Marks that stop() has to unregister the receiver.
        mPhoneCallHandler!!.isRegisteredToActivity = true
        } else {
        mPhoneCallHandler = null
        }


        /*
        * Audio Engine
        */
        mPauseNodeController = PauseNodeController(mGameState.isPaused, disableCrank)

        /*
         * Announce mission complete
         */
        mMissionCompleteAnnounceDisposable = mGameState.lastCompletedMission.addObserver(object : Observer<Box<Mission>> {
            // Nothing is announced if the box is empty, the mission has no completion id, or the
            // string resource is not found, because the NotFoundException is swallowed.
            override fun observe(lastCompletedMission: Box<Mission>) {
                val mission = lastCompletedMission.value
                if (DLOG) Log.d(TAG, "mission completed $mission")

                if (mission != null) {
                    val completionAnnouncementId = mission.completionAnnouncementId

                    var completionAnnouncement: String? = null
                    if (completionAnnouncementId != null) {
                        try {
                            completionAnnouncement = mContext.getString(completionAnnouncementId)
                        } catch (ignored: Resources.NotFoundException) {
                        }

                    }

                    if (completionAnnouncement != null) {
                        if (DLOG) Log.d(TAG, "> announcing")
                        AudioEngine.getInstance().makeAnnouncement(completionAnnouncement)
                    }
                }
            }
        })

        /*
         * Announce new mission
         */
        mNextMissionAnnouncementDisposable = mGameState.lastStartedMission.addObserver(object : Observer<Mission> {
            override fun observe(t: Mission) {
                // A start announcement plays only while a completed mission is recorded, so a
                // mission starting with nothing yet completed is not announced.
                if (mGameState.lastCompletedMission.current?.value == null){
                    // If we haven't just completed a mission, don't need to announce a new mission
                    return
                }
                val startAnnouncementId = t.startAnnouncementId
                var startAnnouncement: String? = null
                if (startAnnouncementId != null) {
                    try {
                        startAnnouncement = mContext.getString(startAnnouncementId)
                    } catch (ignored: Resources.NotFoundException) {
                    }

                }

                if (startAnnouncement != null) {
                    if (DLOG) Log.d(TAG, "> announcing")
                    AudioEngine.getInstance().makeAnnouncement(startAnnouncement)
                }
            }
        })


        /*
        * Start recording
        */
        runRecorder.start(mRunManager.getRunState(), mMissionList, mGameState.currentLocationObservable?.toRxNullFiltered(), universalEventSignal.toRxNullFiltered())
        /*
         * Start actors
         */
        actorController.start()

        /*
         * Start Tracking
         */
        mRunManager.start()

    }

    /**
     * An unset pause value counts as not paused.
     */
    private val isCurrentlyPaused: Boolean
        get() = mGameState.isPaused.current ?: false

    /**
     * Pauses the run; returns true if it was not already paused
     */
    private fun pause(): Boolean {
        // Calling this when already paused changes nothing and returns false; onPhoneRing relies
        // on that result.
        if (!isCurrentlyPaused) {
            mGameState.setIsPaused(true)
            mRunManager.pause()
            actorController.pause()
            runRecorder.pause()
            return true
        } else {
            return false
        }
    }

    /**
     * Resumes the run unless a phone call is in progress
     */
    private fun resume() {
        // Does nothing during a call or when not paused.
        if (!mIsInCall && isCurrentlyPaused) {
            mGameState.setIsPaused(false)
            mRunManager.resume()
            actorController.resume()
            runRecorder.resume()
        }
    }

    /**
     * Can be overridden to add new RunManager types
     */
    protected open fun createRunManager(context: Context?,
                                        runSettings: RunSettings, gameSetup: GameSetup): RunManager {
        // ACCEL uses a movement tracker and GPS a GPS-only location tracker with the mission
        // distance provider; CONSTANT uses the configured speed, and any other mode or disabled
        // tracking uses ConstantSpeedRunManager(null).
        var runManager: RunManager?
        if (runSettings.isTrackingEnabled) {
            val trackingmode = runSettings.trackingMode
            when (trackingmode) {
                RunSettings.TRACKING_MODE.ACCEL -> {
                    val trackerConfig: TrackerConfiguration = TrackerConfiguration(TrackerConfiguration.TRACKING_MODE.MOVEMENT, null)
                    val runhandler: RunHandler = RunHandler(context, trackerConfig, runSettings.strideLength)
                    runManager = RunHandlerManager(runhandler)
                }
                RunSettings.TRACKING_MODE.GPS -> {
                    val trackerConfig: TrackerConfiguration = TrackerConfiguration(TrackerConfiguration.TRACKING_MODE.LOCATION, TrackerConfiguration.LOCATION_DATA_SOURCE.GPS_ONLY)
                    val runhandler: RunHandler = RunHandler(context, trackerConfig, runSettings.strideLength, gameSetup.missionDistanceProvider)
                    runManager = RunHandlerManager(runhandler)
                }
                RunSettings.TRACKING_MODE.CONSTANT ->
                        runManager = ConstantSpeedRunManager(runSettings.constantMetersPerSecond)
                else ->
                        runManager = ConstantSpeedRunManager(null)
            }

        } else {
            runManager = ConstantSpeedRunManager(null)
        }
        return runManager
    }


    /**
     * Can be rewritten if you need your own mutable game state implementation
     */
    protected open fun getGameState(gameRunState: GameRunState, resourceProvider: ResourceProvider): MutableGameState {
        // Default state; overrides must still return a MutableGameState built around the given run
        // state.
        return MutableGameState(gameRunState, resourceProvider)
    }

    val gameState: GameState
        get() = mGameState



    protected open fun initialiseActorData(actorData: ActorData, settings: GameSettings, runSettings: RunSettings) {
        ActorDataInitialiser.initialise(actorData, settings, runSettings, false)

    }


    override fun isLoggingEnabled(): Boolean {
        return DLOG
    }

    /**
     * During a call this can pause but cannot resume, because resume() checks mIsInCall.
     */
    fun togglePauseResume() {
        if (isCurrentlyPaused) {
            resume()
        } else {
            pause()
        }
    }

    override fun onPhoneRing() {
        // Pause
        mIsInCall = true
        // If the user had already paused, this stores false, so onPhoneIdle will not resume the
        // run.
        mPausedBySystemInterrupt = pause()
        // Called even when the run was already paused.
        actorController.systemInterrupt()
    }

    override fun onPhoneIdle() {
        mIsInCall = false
        if (mPausedBySystemInterrupt) {
            resume()
        }
    }

    /**
     * The default only logs a warning; subclasses can override to act on instructions.
     */
    open fun onDebugInstruction(instruction: GameService.DEBUG_INSTRUCTIONS) {
            Log.w(TAG, "debug instruction ignored")
    }

    fun stop() : Observable<SaveController>? {
        Dlog.i(this, "stop()")

        // Only an explicit false goes ahead; true or an unset value returns null, so repeated
        // calls do nothing.
        val isStopped = mGameState.isStopped.current

        if (isStopped == false) {

            // Set first, so any later call to stop() returns null.
            mGameState.setIsStopped(true)

            actorController.end()
            mDistanceAnnouncer.end()
            mPickupCollectionManager.end()
            mPauseNodeController.onStop()

            mMissionCompleteAnnounceDisposable.dispose()
            mNextMissionAnnouncementDisposable.dispose()

            // Clears the shared audio engine after the actors and the pause node have ended.
            AudioEngine.getInstance().onClear()

            Dlog.i(this, "stopping RunManager")
            mRunManager.stop()
            // Unregisters only a receiver that was registered in the constructor.
            if (mPhoneCallHandler != null && mPhoneCallHandler!!.isRegisteredToActivity) {
                mContext.unregisterReceiver(mPhoneCallHandler)
            }
            Dlog.i(this, "runstate: " + mRunManager.getRunState())
            
            // With no events emitted the run is saved with an empty list.
            val events : List<Event> = this.mEventsList.current ?: emptyList()

            val engineRun = EngineRun(mRunManager.getRunState(), events, mRunSummaryGenerator)

            Dlog.i(this, "saving run")
            // The returned observable lets the caller follow the save; the recorder is stopped
            // only after saving begins.
            val saveObservable = mRunSaver.saveRun(engineRun, mMissionList)

            runRecorder.stop()

            // The summary is published to game-state observers once saving has started.
            mGameState.setRunSummary(engineRun)

            return saveObservable
        } else {
            return null
        }
    }

    companion object {
        /**
         * Shared by every instance; setLogging changes logging for all handlers at once.
         */
        private var DLOG = false
        private val TAG = GameHandler::class.java.simpleName

        fun setLogging(log: Boolean) {
            GameHandler.DLOG = log
        }
    }


}
