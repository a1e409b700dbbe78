/*
 * Runs the active-run screen. It either re-attaches its readouts to a game that is already
 * running, or starts a new run: when tracking by GPS it first checks location permission, then
 * shows a countdown that a paired watch mirrors, and starts the game once the countdown ends.
 * Observers and cleanup hooks go into one disposable list, and stop() releases that list in a
 * single pass. stop() is called from view and fragment teardown, from countdown cancellation, and
 * when the game state reports that it has stopped. A loop handler ticks the pace, duration and
 * distance readouts, while the stop button and the back action open a confirmation dialog.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.google.android.gms.wearable.MessageEvent
import com.dalralix.coreutils.StreamUtils
import com.dalralix.coreutils.observable.Disposable
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Observer
import com.dalralix.coreutils.observable.Source
import com.dalralix.gameengine.Game
import com.dalralix.gameengine.GamePlayableMission
import com.dalralix.gameengine.GameService
import com.dalralix.gameengine.data.Mission
import com.dalralix.gameengine.data.NowPlayingInfo
import com.dalralix.gameengine.gamestate.GameState
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.libs.audio.engine.AudioEngine
import com.dalralix.utils.permissions.PermissionHelper
import com.dalralix.utils.permissions.PermissionReceiverRegister
import com.dalralix.utils.permissions.PermissionRequestCallbackReceiver
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.engineinterface.ZombieGameSetup
import com.dalralix.zombiesrunclient.managers.WearManager
import com.dalralix.zombiesrunclient.ui.fragments.CancelListener
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.viewcontrollers.CountdownViewController
import com.dalralix.zombiesrunclient.ui.viewcontrollers.DistanceViewController
import com.dalralix.zombiesrunclient.ui.viewcontrollers.EventViewController
import com.dalralix.zombiesrunclient.ui.viewcontrollers.MapViewController
import com.dalralix.zombiesrunclient.ui.viewcontrollers.MissionMap
import com.dalralix.zombiesrunclient.ui.viewcontrollers.PaceViewController
import com.dalralix.zombiesrunclient.ui.viewcontrollers.RunClipProgressViewController
import com.dalralix.zombiesrunclient.ui.viewcontrollers.RunDurationViewController
import com.dalralix.zombiesrunclient.ui.views.ScrollingTextView
import com.dalralix.zombiesrunclient.utils.ChangeReducer
import com.dalralix.zombiesrunclient.utils.DialogHelper
import com.dalralix.zombiesrunclient.utils.RefreshSourceLoopHandler
import com.dalralix.zombiesrunclient.utils.maps.MapHelper

import java.io.IOException

import kotlin.math.roundToInt

/**
 * Takes the setup and the service from the game. The readout controllers stay null until the
 * readouts are bound, which is why the tick observer checks each one before using it.
 */
class RunFragmentController(environment: Environment, game: Game<ZombieGameSetup>) : FragmentController(environment, "run") {
    private val mGameSetup: ZombieGameSetup = game.gameSetup
    private val mGameService: GameService<*> = game.gameService
    /**
     * Holds the remaining countdown seconds. It starts null, is set to the setup's countdown
     * seconds when a new run starts, and is forced to 0 by stop() if the countdown is still
     * showing.
     */
    private val mCountdown: Source<Int?>
    /**
     * Derived from mCountdown through IsShowingCountdownMapper and reduced from an initial false.
     * It drives the back action, the countdown view and the moment the game starts.
     */
    private val isShowingCountdown: Observable<Boolean>
    private var mDistanceViewController: DistanceViewController? = null
    /**
     * Every observer subscription and cleanup hook registered here is disposed by stop(). stop()
     * disposes the entries but does not clear the list.
     */
    private val mDisposables: MutableList<Disposable>
    private var mPaceViewController: PaceViewController? = null
    private var mRunDurationViewController: RunDurationViewController? = null
    /**
     * Kept so that stop() can halt the tick loop.
     */
    private var mLoopHandler: RefreshSourceLoopHandler? = null
    private var mMissionMap: MissionMap? = null
    /**
     * Returned by the map binding and kept apart from mDisposables. stop() merges these into
     * mDisposables before disposing.
     */
    private var mMapDisposables: List<Disposable>? = null
    private var mTitleView: ScrollingTextView? = null
    /**
     * The last volume toast. It is cancelled before a new one is shown, so rapid changes replace
     * each other instead of queueing, and it is cancelled again on stop.
     */
    private var mVolumeToast: Toast? = null
    /**
     * Bounds for the music volume, in whole percent, used by volLambda. The volume can be stepped
     * down no further than 10.
     */
    private val cMaxVolume: Int = 100
    private val cMinVolume: Int = 10
    private var mStopDialog: AlertDialog? = null
    /**
     * Starts true and flips on each map button press.
     */
    private var mapToggledOn = true

    override fun getRootLayoutId(): Int =
        R.layout.zr7_run_screen

    init {
        mCountdown = Source(null)
        isShowingCountdown = mCountdown.observable
            .map(IsShowingCountdownMapper).reduce(false, ChangeReducer())
        mDisposables = ArrayList()

        setToolbarActionOverride(true)

        // While the countdown shows, back cancels the run and clears the stored run state. When
        // the countdown is not showing, the back action is cleared here; bindViewControllers later
        // sets it to the stop confirmation.
        mDisposables.add(isShowingCountdown.addObserverImmediate(object : Observer<Boolean> {
            override fun observe(b: Boolean) {
                if (b) {
                    getFragment().setOnBackAction(Runnable {
                        if (DLOG) Log.d(TAG, "back pressed; cancelling countdown")
                        stop()
                        environment.gameManager.clearRunState()
                    })
                } else {
                    getFragment().setOnBackAction(null)
                }
            }
        }))
    }

    /**
     * Called after the game starts at the end of the countdown, or directly when reconnecting to a
     * running game. It binds the readouts, then adds a volume toast and the tick loop on top.
     */
    private fun bindViewControllers(fragment: DelegatedFragment, view: View, context: Context, deps: Environment) {
        if (DLOG) Log.d(TAG, "startRun()")

        bindViewControllers(mGameService.getGameState(), deps, fragment, view)

        mDisposables.add(deps.playerManager.runSettings.musicVolume
            .addObserver(object : Observer<Float> {
                override fun observe(f: Float?) {
                    // Converts the volume fraction to a whole percent by truncation, for example
                    // 0.5 becomes 50. A null value shows as 0.
                    val amount = ((f ?: 0.0f) * 100).toInt()
                    if (mVolumeToast != null) {
                        mVolumeToast!!.cancel()
                    }
                    val toast = Toast.makeText(context, "Music volume at $amount%", Toast.LENGTH_SHORT)
                    toast.show()
                    mVolumeToast = toast
                }
            }))

        val timeHandler = RefreshSourceLoopHandler()
        mLoopHandler = timeHandler
        // The emitted value is ignored; each emission ticks whichever readouts exist.
        mDisposables.add(timeHandler.observable.addObserverImmediate(object : Observer<Boolean> {
            override fun observe(b: Boolean) {
                if (mRunDurationViewController != null) {
                    mRunDurationViewController!!.onTick()
                }
                if (mDistanceViewController != null) {
                    mDistanceViewController!!.onTick()
                }
                if (mPaceViewController != null) {
                    mPaceViewController!!.onTick()
                }
            }
        }))
        // Started only after the observer is registered.
        timeHandler.start()
    }

    /**
     * Dismisses any open stop dialog first, so at most one is showing. The positive button asks
     * the game service to stop; the negative button does nothing.
     */
    private fun showStopRunningDialog(context: Context, gameState: GameState) {
        if (DLOG) Log.i(TAG, "showStopRunningDialog()")
        if (mStopDialog != null) {
            mStopDialog!!.dismiss()
        }
        mStopDialog = null
        var alertText = context.getString(R.string.alert_message_stop_mission_body)
        // A null current value counts as incomplete and gets the incomplete suffix.
        if (gameState.lastCompletedMission.current?.valueNotNull() == true) {
            alertText += " " + context.getString(R.string.alert_message_stop_mission_body_complete)
        } else {
            alertText += " " + context.getString(R.string.alert_message_stop_mission_body_incomplete)
        }
        val title = context.getString(R.string.alert_message_stop_mission_title)
        mStopDialog = DialogHelper.showConfirmationAlert(context,
            title,
            alertText,
            true,
            DialogHelper.LabelledButton(context.getString(R.string.alert_message_stop_mission_positive_button_label), Runnable { mGameService.onStopReturn() }),
            DialogHelper.LabelledButton(context.getString(R.string.alert_message_stop_mission_negative_button_label), NoOpRunnable))
    }

    /**
     * Sets the countdown, loads the beep sound, wires cancellation from both the screen and the
     * watch, and mirrors each countdown value to the watch. When the countdown flag turns false,
     * it starts the game and binds the readouts.
     */
    private fun startNewRun(fragment: DelegatedFragment, view: View, context: Context, deps: Environment) {
        // Putting a positive value here makes the countdown flag true, which switches the back
        // action to countdown cancellation.
        mCountdown.put(mGameSetup.countdownSeconds)
        val sfx = context.getString(R.string.looping_beep)
        var fd: AssetFileDescriptor? = null
        try {
            // If opening the asset fails, fd stays null and the countdown view receives null.
            fd = context.assets.openFd(sfx)
        } catch (ex: IOException) {
            ex.printStackTrace()
        }

        // Handler() uses the calling thread's looper. Both cancel paths and the cleanup hook clear
        // all of its queued work by passing a null token.
        val countHandler = Handler()

        val cancelReceiver: WearManager.WearMessageListener = object : WearManager.WearMessageListener {
            override fun onMessageReceived(messageEvent: MessageEvent) {
                // Only the countdown cancel path is acted on; every other message path is ignored.
                when (messageEvent.path) {
                    "/countdown/cancel" -> {
                        // Queued countdown callbacks are cleared first, so that no tick fires
                        // after the run has been stopped.
                        countHandler.removeCallbacksAndMessages(null)
                        stop()
                        deps.gameManager.clearRunState()
                        // The listener removes itself, so a repeated cancel message does nothing
                        // further.
                        deps.wearManager?.removeListener(context, this)
                    }
                }
            }
        }

        if (deps.wearManager != null) {
            // The seconds are sent as a single byte, for example 10 is sent as 10. Values above
            // 127 wrap to negative under toByte().
            deps.wearManager?.sendCountdownStartTask(context, mGameSetup.countdownSeconds.toByte())
                ?.subscribe()
        }
        deps.wearManager?.addListener(context, cancelReceiver)
        // Forwards each non-null countdown value to the watch as a byte.
        mDisposables.add(mCountdown.observable.addObserver(object : Observer<Int?> {
            override fun observe(integer: Int?) {
                if (integer != null && deps.wearManager != null) {
                    deps.wearManager!!.sendCountdownUpdateTask(context, integer.toByte())?.subscribe()
                }
            }
        }))

        // The cancel listener tears down exactly as the watch cancel does: stop, clear the run
        // state, and drop the watch listener.
        val countdownDisp = CountdownViewController.bind(
            view,
            mCountdown,
            isShowingCountdown,
            fd,
            countHandler,
            object : CancelListener {
                override fun onCancel() {
                    if (DLOG) Log.d(TAG, "onCancel()")
                    stop()
                    deps.gameManager.clearRunState()
                    deps.wearManager?.removeListener(context, cancelReceiver)
                }
            })

        // On stop, cancels any queued countdown callbacks, removes the watch cancel listener and
        // closes the beep file descriptor.
        mDisposables.add(object : Disposable {
            override fun dispose() {
                countHandler.removeCallbacksAndMessages(null)
                deps.wearManager?.removeListener(context, cancelReceiver)
                StreamUtils.closeQuietly(fd)
            }
        })

        // When the flag turns false, the countdown view is disposed and the watch listener dropped
        // before the game manager is asked to start. The readouts are bound only if the start
        // succeeds.
        mDisposables.add(isShowingCountdown.addObserverImmediate(object : Observer<Boolean> {
            override fun observe(b: Boolean) {
                if (!b) {
                    if (DLOG) Log.d(TAG, "finished showing countdown")
                    countdownDisp?.dispose()
                    deps.wearManager?.removeListener(context, cancelReceiver)
                    val started = deps.gameManager.startGame()
                    if (started) {
                        bindViewControllers(fragment, view, context, deps)
                    } else {
                        Log.e(TAG,
                            "startRun() called, but game refused to start, possibly because not prepared or because already running")
                    }
                }
            }
        }))
    }

    /**
     * Can run more than once, because teardown callbacks, cancellation and the game's stopped
     * state all call it.
     */
    internal fun stop() {
        if (DLOG) Log.d(TAG, "stop()")

        if (mMapDisposables != null) {
            mDisposables.addAll(mMapDisposables!!)
        }
        // Observers are disposed before the countdown is zeroed below. This means the observer
        // that starts the game when the flag turns false is already gone, so cancelling a
        // countdown does not start the run.
        for (i in mDisposables.indices) {
            mDisposables[i].dispose()
        }
        if (mVolumeToast != null) {
            mVolumeToast!!.cancel()
        }
        if (mLoopHandler != null) {
            mLoopHandler!!.stop()
        }

        if (isShowingCountdown.current == true) {
            mCountdown.put(0)
        }

        // Clears the shared audio engine instance when the run screen stops.
        AudioEngine.getInstance().onClear()
    }

    /**
     * Forces the toolbar to hidden every time the fragment is fetched, including from the init
     * observer.
     */
    override fun getFragment(): DelegatedFragment {
        val ret = super.getFragment()
        ret.setToolbarMode(DelegatedFragment.TOOLBAR_MODE.NONE)
        return ret
    }

    /**
     * Formats the first mission's identifier into the screen name. The cast throws if missions[0]
     * is not a GamePlayableMission.
     */
    override fun getScreenName(context: Context): String {
        return String.format(
            context.getString(R.string.screenname_active_run),
            (mGameSetup.missions[0] as GamePlayableMission).mission.identifier
        )
    }

    /**
     * Sets the scrolling title, then reconnects to a running game or starts a new one. A new run
     * in GPS mode with an attached activity goes through a permission check first.
     */
    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        val titleView: ScrollingTextView = view.findViewById(R.id.run_toolbar_title)
        mTitleView = titleView
        titleView.startScrolling() // enable marquee

        val mission = (mGameSetup.missions[0] as GamePlayableMission).mission
        setTitleText(titleView, mission)

        val gameManager = environment.gameManager
        if (gameManager!!.isGameAlreadyRunning) {
            if (DLOG) Log.d(TAG, "re-connecting ui to running game")
            bindViewControllers(fragment, view, context, environment)
        } else {
            if (DLOG) Log.d(TAG, "starting new game")

            val activity = fragment.activity
            // Any other tracking mode, or a detached fragment, starts the run without asking for
            // location permission.
            if (activity != null && environment.playerManager.runSettings.trackingMode == RunSettings.TRACKING_MODE.GPS) {
                val startRunPostGps = Runnable { startNewRun(fragment, view, context, environment) }
                var permissions: Array<String>
                // On Android 10 (Q) background location is a separate permission, so it is
                // requested alongside fine location there; later versions ignore that combined request.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    permissions =
                        arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION")
                } else {
                    permissions = arrayOf("android.permission.ACCESS_FINE_LOCATION")
                }
                // The activity must implement PermissionReceiverRegister, or this cast throws.
                // startRunPostGps is given both here and to the result handler, so the run starts
                // through whichever path PermissionHelper takes.
                PermissionHelper.permissionCheck(
                    activity,
                    activity as PermissionReceiverRegister,
                    object : PermissionRequestCallbackReceiver {
                        override fun onRequestPermissionsResult(
                            permissions: Array<String>,
                            grantResults: IntArray
                        ) {
                            // Passes the denial dialog texts, the start runnable, and a runnable
                            // that opens this app's system details settings page.
                            PermissionHelper.onRequestPermissionsResult(
                                activity,
                                grantResults,
                                R.string.permission_title_gps_denied,
                                R.string.permission_message_gps_denied,
                                R.string.label_settings,
                                startRunPostGps,
                                Runnable {
                                    // The package URI built from the activity's own package
                                    // selects this app's settings page; FLAG_ACTIVITY_NEW_TASK
                                    // starts it as a new task.
                                    val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    intent.data = Uri.fromParts("package", activity.packageName, null)
                                    activity.startActivity(intent)
                                })
                        }
                    },
                    permissions,
                    2,
                    R.string.permission_title_gps_request,
                    R.string.permission_message_gps_request,
                    startRunPostGps)
            } else {
                startNewRun(fragment, view, context, environment)
            }
        }
    }

    override fun onDestroy() {
        stop()
        super.onDestroy()
    }

    /**
     * The map is told its view is gone before stop() disposes the map bindings.
     */
    override fun onViewDestroyed() {
        if (mMissionMap != null) {
            mMissionMap!!.onDestroyView()
        }
        stop()
        super.onViewDestroyed()
    }

    /**
     * Creates the three readouts and wires the title, stopped state, volume, play/pause, map
     * toggle, map, clip progress, event row and artwork. gameState is accepted as nullable but
     * force-unwrapped below, so null throws there.
     */
    private fun bindViewControllers(gameState: GameState?, deps: Environment, fragment: DelegatedFragment, view: View) {
        if (DLOG) Log.d(TAG, "bindViewControllers()")

        val paceFrame = view.findViewById<ViewGroup>(R.id.run_pace_readout)
        val durationFrame = view.findViewById<ViewGroup>(R.id.run_duration_readout)
        val distanceFrame = view.findViewById<ViewGroup>(R.id.run_distance_readout)
        val volContol = view.findViewById<View>(R.id.run_screen_control_volume)
        val playButton = view.findViewById<ImageButton>(R.id.run_screen_control_play_pause)
        val stopButton = view.findViewById<Button>(R.id.run_screen_control_stop)
        val volControlUpButton = view.findViewById<ImageView>(R.id.run_screen_vol_up)
        val volControlDownButton = view.findViewById<ImageView>(R.id.run_screen_vol_down)
        val nowPlaying = view.findViewById<ImageView>(R.id.run_screen_art)
        val mapButton = view.findViewById<ImageButton>(R.id.run_map_button)
        val mapFrame = view.findViewById<View>(R.id.run_screen_map_frame)
        val eventFrame = view.findViewById<View>(R.id.run_screen_event)
        mPaceViewController = PaceViewController(gameState, mGameSetup, deps.playerManager, paceFrame)
        // After this force-unwrap, gameState is smart-cast to non-null for the rest of the method.
        mRunDurationViewController = RunDurationViewController(gameState!!, durationFrame)
        mDistanceViewController = DistanceViewController(gameState, deps.playerManager, distanceFrame)

        val runSettings = deps.playerManager.runSettings
        val context = view.context

        val onStop = OnStopPressedRunnable(context, gameState)

        // The toolbar title follows whichever mission was last started.
        mDisposables.add(gameState.lastStartedMission.addObserverImmediate(object : Observer<Mission> {
            override fun observe(mission: Mission) {
                setTitleText(mTitleView, mission)
            }
        }))
        // When the game state reports it has stopped, the whole screen is torn down.
        mDisposables.add(gameState.isStopped.addObserver(object : Observer<Boolean> {
            override fun observe(b: Boolean?) {
                if (b == true) {
                    stop()
                }
            }
        }))

        // Volume controls appear only for internal music. INVISIBLE, unlike GONE, keeps their
        // layout space.
        if (runSettings.isMusicEnabled && runSettings.musicSource === RunSettings.MUSIC_SOURCE.INTERNAL) {
            volContol.visibility = View.VISIBLE
        } else {
            volContol.visibility = View.INVISIBLE
        }

        val settingsController = deps.playerManager.runSettingsController

        // Shifts the music volume by the given percentage points, kept within the allowed range
        val volLambda = { t: Int ->
            val startVal = (settingsController.musicVolumeCurrent * 100).roundToInt()
            val newVal = Math.max(Math.min(startVal + t, cMaxVolume), cMinVolume)
            if (startVal != newVal) {
                settingsController.setMusicVolume(newVal / 100f)
            }
        }
        volControlUpButton.setOnClickListener { volLambda(10) }
        volControlDownButton.setOnClickListener { volLambda(-10) }

        // The game state is fetched again from the service; a null result skips the play/pause
        // observer.
        val gameState1 = mGameService.getGameState()

        val runControlDisp = gameState1
            ?.isPaused
            ?.addObserverImmediate(object : Observer<Boolean> {
                override fun observe(b: Boolean) {
                    // A paused game shows the play icon, and a running game shows the pause icon.
                    playButton.setImageDrawable(ContextCompat.getDrawable(
                        playButton.context, if (b) R.drawable.zr4_ic_run_play else R.drawable.zr4_ic_run_pause
                    ))
                }
            })
        if (runControlDisp != null) {
            mDisposables.add(runControlDisp)
        }

        playButton.setOnClickListener { mGameService.onPauseResume() }
        stopButton.setOnClickListener { onStop.run() }
        // Replaces the back action with the stop confirmation, so back and the stop button behave
        // the same.
        fragment.setOnBackAction(onStop)

        mapButton.setOnClickListener {
            mapToggledOn = !mapToggledOn
            val mapVisibility = if (mapToggledOn) View.VISIBLE else View.GONE
            mapFrame.visibility = mapVisibility

            // Showing the map hides the event row. Hiding the map reveals the row only if its
            // caption has text.
            if (mapToggledOn) {
                eventFrame.visibility = View.GONE
            } else {
                val caption = eventFrame.findViewById<TextView>(R.id.row_caption)
                if (!TextUtils.isEmpty(caption.text)) {
                    eventFrame.visibility = View.VISIBLE
                }
            }
        }

        val activity = view.context as FragmentActivity
        val runSettings1 = mGameSetup.runSettings
        // The map is shown only when tracking is enabled, the mode is GPS or DEBUG, and MapHelper
        // reports ready.
        val showMap = runSettings1.isTrackingEnabled
            && (runSettings1.trackingMode === RunSettings.TRACKING_MODE.GPS || runSettings1.trackingMode === RunSettings.TRACKING_MODE.DEBUG)
            && MapHelper.readyToGo(activity)
        mapButton.visibility = if (showMap) View.VISIBLE else View.GONE
        // MissionMap is created even when the map is hidden.
        mMissionMap = MissionMap(activity, R.id.run_screen_map, deps, false)
        if (mGameSetup.isAirdropMission) {
            if (DLOG) Log.i(TAG, "is airdrop mission; adding airdrop location marker")
            mMissionMap!!.setAirdropMarkerPosition(mGameSetup.airdropSettings.dropPoint)
        }

        mMapDisposables = MapViewController.bindToGameState(
            view,
            fragment,
            gameState,
            mMissionMap!!,
            showMap,
            R.id.run_screen_map_frame)

        val clipProgressView = view.findViewById<View>(R.id.run_toolbar_clip_progress_frame) as ViewGroup
        mDisposables.add(RunClipProgressViewController.bind(gameState, clipProgressView))
        mDisposables.add(EventViewController.bindStateToView(eventFrame, gameState))
        // The artwork observer is attached weakly and receives the ImageView paired with the
        // current now-playing info.
        mDisposables.add(gameState.nowPlayingInfo
            .addWeakObserverImmediate(nowPlaying, NowPlayingArtObserver))

        val debugUi = view.findViewById<View>(R.id.debug_buttons)
        // The debug buttons are always hidden on this screen.
        debugUi.visibility = View.GONE
    }

    /**
     * One instance serves both the stop button and the back action, so both open the same dialog.
     */
    private inner class OnStopPressedRunnable(private val context: Context, private val gameState: GameState) : Runnable {

        override fun run() {
            showStopRunningDialog(context, gameState)
        }
    }

    /**
     * Clears any pending Glide load on the view before loading new artwork; without artwork, the
     * default run background is shown.
     */
    private object NowPlayingArtObserver : Observer<Pair<ImageView, NowPlayingInfo?>> {
        override fun observe(pair: Pair<ImageView, NowPlayingInfo?>) {
            if (pair.second != null && pair.second!!.artwork != null) {
                val rCxt = pair.first.context
                val glideRequests = Glide.with(rCxt)
                glideRequests.clear(pair.first)
                glideRequests.load(pair.second!!.artwork).into(pair.first)
            } else {
                pair.first.setImageResource(R.drawable.zr4_run_background)
            }
        }
    }

    private object NoOpRunnable : Runnable {
        override fun run() {
            // do nothing
        }
    }

    private object IsShowingCountdownMapper : Mapper<Int?, Boolean> {
        override fun map(integer: Int?): Boolean {
            // A positive count means the countdown is showing, and 0 ends it. A null value throws
            // here.
            return integer!! > 0
        }
    }

    companion object {
        private const val DLOG = false
        private var TAG = "RunFragmentController"

        /**
         * Prepends the prefix with no separator. A null title view is ignored.
         */
        private fun setTitleText(titleView: TextView?, mission: Mission) {
            var title = mission.title

            if (mission.titlePrefix != null) {
                title = mission.titlePrefix + title
            }

            titleView?.text = title
        }
    }
}
