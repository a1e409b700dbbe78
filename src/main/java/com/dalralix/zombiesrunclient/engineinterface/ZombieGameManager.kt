/*
 * Runs a game session by tying the app's content and player data to a bound GameService.
 * prepareGame waits for content, builds a ZombieGameSetup from the loaded missions, then starts
 * and binds the service. onServiceConnected puts the service in the foreground and publishes a
 * GameCondition holding the Game. startGame then asks the service to start with a GameHandler
 * factory and an end observer, and endGame publishes the result. The shared mGameSetup and
 * mGameService fields force the order prepareGame, then service connection, then startGame, and
 * wearable messages can pause, stop or delete runs along the way.
 */
package com.dalralix.zombiesrunclient.engineinterface

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.wearable.MessageEvent
import com.dalralix.coreutils.Dlog
import com.dalralix.coreutils.Generator
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Observer
import com.dalralix.coreutils.observable.Source
import com.dalralix.gameengine.Game
import com.dalralix.gameengine.GameCondition
import com.dalralix.gameengine.GameHandler
import com.dalralix.gameengine.GameManager
import com.dalralix.gameengine.GameService
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.react.Breadcrumb
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ZombiesRunMainActivity
import com.dalralix.zombiesrunclient.content.ads.Ad
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import com.dalralix.zombiesrunclient.data.GameConfiguration
import com.dalralix.zombiesrunclient.data.actors.ChaseActor
import com.dalralix.zombiesrunclient.managers.AnalyticsManager
import com.dalralix.zombiesrunclient.managers.WearManager
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.playerdata.run_recorder.RunRecorderImplementation
import com.dalralix.zombiesrunclient.playerdata.runs.RunController
import com.dalralix.zombiesrunclient.utils.text.ZombieResourceProvider

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Serves as the game manager for RunController runs with Ad adverts and listens for wearable
 * messages; wearManager may be null, and then every wear step is skipped.
 */
class ZombieGameManager(
    internal val mContext: Context,
    private val mContentManager: ContentManager,
    private val mPlayerManager: PlayerManager,
    private val mAnalyticsManager: AnalyticsManager,
    private val wearManager: WearManager?
) : GameManager<RunController, Ad>, WearManager.WearMessageListener {

    /**
     * Set when the bound service connects and cleared on disconnect; startGame, the wear message
     * handler and the wear update thread all read it.
     */
    private var mGameService: GameService<RunController>? = null
    /**
     * Non-null from a completed preparation until endGame or clearRunState resets it; while set,
     * prepareGame refuses to prepare again.
     */
    private var mGameSetup: ZombieGameSetup? = null
    /**
     * Subscription of the latest preparation; while it is not yet disposed, another prepareGame
     * call returns early.
     */
    private var mPrepareDisposable: Disposable? = null
    /**
     * Starts as an empty GameCondition. Observers then see a Game after connection, the run result
     * after endGame, and an empty condition again after clearRunState.
     */
    private val mGameCondition: Source<GameCondition<RunController, Ad>> = Source(GameCondition())
    /**
     * Collects subscriptions for preparation, start notifications, wear updates and the clear
     * task; endGame clears it, which disposes all of them.
     */
    private val gameDisposables = CompositeDisposable()
    /**
     * Kept apart from gameDisposables so the clear at the end of endGame does not cancel the
     * end-of-run tasks it has just started.
     */
    private val endDisposables = CompositeDisposable()

    /**
     * Registers for wearable messages so that onMessageReceived is called.
     */
    init {
        if (wearManager != null) {
            wearManager.addListener(mContext, this)
        }
    }

    // Loads the banner bitmap of the mission wrapping with the given id
    private val bannerProvider: (String) -> Flowable<Bitmap> = { id ->
        mContentManager.missionWrappingRepository
            .get5kInclusiveMissionWrappingFlow(id)
            .flatMap { wrapping -> wrapping.details.bannerResource }
            .flatMap { resource -> resource.getBitmapFlow() }
    }

    override fun getPairedGameCondition(): Observable<GameCondition<RunController, Ad>> =
        mGameCondition.observable

    /**
     * Returns false while no service is bound.
     */
    override fun isGameAlreadyRunning(): Boolean =
        if (mGameService != null) {
            mGameService!!.isGameRunnning
        } else false

    /**
     * Routes wearable messages by path; any other path is ignored.
     */
    override fun onMessageReceived(messageEvent: MessageEvent) {
        when (messageEvent.path) {
            "/run/event" -> {
                // The first payload byte is the command: 1 or 2 calls onPauseResume, 4 calls
                // onStopReturn, and any other value does nothing.
                val event = messageEvent.data
                val service = mGameService
                // Commands are dropped when the payload is empty, no service is bound, or no game
                // is running.
                if (event.isNotEmpty() && service != null && service.isGameRunnning) {
                    when (event[0].toInt()) {
                        1, 2 -> service.onPauseResume()
                        4 -> service.onStopReturn()
                    }
                }
            }

            "/run/delete" -> {
                val event = messageEvent.data
                if (event.isNotEmpty()) {
                    // The payload is a run's local id encoded as UTF-8.
                    val localId = String(event, Charsets.UTF_8)
                    val runControllers = mPlayerManager.runControllers
                    val snapshot = runControllers.snapshot
                    // With no snapshot of runs loaded, nothing is deleted.
                    if (snapshot != null) {
                        for (controller in snapshot) {
                            // Only the first run with a matching id is deleted, and the UI is
                            // reset to the home fragment.
                            if (localId == controller.localId) {
                                mPlayerManager.deleteRun(controller, true)
                                MainApplication.environment?.fragmentSetter?.resetFragmentStackToHome()
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        // Unwraps the service from the GameServiceBinder; the cast to the RunController type is
        // unchecked.
        onServiceConnected((service as GameService<*>.GameServiceBinder).service as GameService<RunController>)
    }

    /**
     * Requires mGameSetup to be set. prepareGame sets it before starting the service, and a
     * connection without it throws.
     */
    private fun onServiceConnected(service: GameService<RunController>) {
        if (DLOG) Log.d(TAG, "onServiceConnected()")

        mGameService = service
        val gameSetup = mGameSetup
        if (gameSetup == null) {
            val error = IllegalStateException("No Setup when service connected!")
            throw error
        }

        // The notification text uses the first mission's title, so a setup with no missions would
        // fail here.
        val mission = gameSetup.missions[0].mission
        val resourceProvider =
            ZombieResourceProvider(bannerProvider, ContextCompat.getColor(mContext, R.color.color_main_red))

        val notificationIconResource = resourceProvider.notificationIconResource
        val appName = resourceProvider.getAppName(service.applicationContext)
        // Builds the ongoing notification on the channel with the GameService id; tapping it opens
        // ZombiesRunMainActivity through an immutable PendingIntent.
        val notification = NotificationCompat.Builder(
            service.applicationContext,
            "com.dalralix.gameengine.GameService"
        ).setTicker(appName)
            .setContentTitle(appName)
            .setContentText(mission.title)
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(notificationIconResource)
            .setContentIntent(
                PendingIntent.getActivity(
                    service,
                    0,
                    Intent(service, ZombiesRunMainActivity::class.java),
                    PendingIntent.FLAG_IMMUTABLE
                )
            ).build()

        Dlog.i(this, "startForeground()")
        // A service started with startForegroundService must call startForeground soon after, and
        // this call does it with the notification built above.
        service.startForeground(GameService.NOTIFICATION_ID, notification)
        // Publishes the Game so screens observing getPairedGameCondition can show it; this also
        // runs when prepareGame reuses an already bound service.
        mGameCondition.put(GameCondition(Game(gameSetup, service)))
    }

    override fun onServiceDisconnected(name: ComponentName) {
        if (mGameService != null) {
            // Releases the wake lock before the reference is dropped.
            mGameService!!.releaseWakeLock()
        }

        mGameService = null
    }

    /**
     * Drops the setup, publishes an empty condition and tells the wearable to clear; the clear
     * task lives in gameDisposables.
     */
    override fun clearRunState() {
        mGameSetup = null
        mGameCondition.put(GameCondition<RunController, Ad>())
        if (wearManager != null) {
            val clearTask = wearManager.sendRunClearTask(mContext)
            if (clearTask != null) gameDisposables.add(clearTask.subscribe())
        }
    }

    /**
     * First step of a run. It builds the setup once content is ready and brings up the service,
     * which then calls onServiceConnected.
     */
    fun prepareGame(
        config: GameConfiguration,
        context: Context
    ) {
        if (DLOG) Log.d(TAG, "prepareGame()")

        // An existing setup or a pending preparation means a game is already prepared or running,
        // so the call returns instead of replacing it.
        if (mGameSetup != null || mPrepareDisposable?.isDisposed == false) { // shouldn't happen

            if (DLOG) {
                Log.d(TAG, "failed to start: gameSetup already existant:" + (mGameSetup != null))
            }
            return
        }

        // Waits for content to be ready, loads the missions for the configuration, and takes only
        // the first result so exactly one setup is built per call.
        gameDisposables.add(
            mContentManager.contentIsReadyFlow()
                .flatMap {
                    ZombieGameSetup.getMissions(
                        config,
                        mPlayerManager,
                        mContentManager
                    )
                }
                .take(1)
                .compose(Breadcrumb())
                .subscribe {
                    mGameSetup = ZombieGameSetup(
                        mContentManager,
                        config,
                        mPlayerManager,
                        context,
                        it
                    )

                    // If a service is already bound, it is connected again directly; otherwise the
                    // service is started and bound, and onServiceConnected runs on binding.
                    val myService = mGameService
                    if (myService == null) {
                        val serviceIntent = Intent(mContext, GameService::class.java)

                        // Android O and above require startForegroundService for a service started
                        // in the background.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mContext.startForegroundService(serviceIntent)
                        } else {
                            mContext.startService(serviceIntent)
                        }
                        // BIND_AUTO_CREATE creates the service if needed so that binding can
                        // succeed.
                        mContext.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE)
                    } else {
                        onServiceConnected(myService)
                    }

                    if (wearManager != null) {
                        // Tells the wearable whether to show metric units, based on the player's
                        // distance setting.
                        wearManager.isMetric = mPlayerManager.runSettings.distanceUnit == RunSettings.UNIT_STANDARD.METRIC
                    }
                }.also { mPrepareDisposable = it }
        )
    }

    /**
     * Returns false when prepareGame has not produced a setup or the service has not connected
     * yet.
     */
    override fun startGame(): Boolean {
        if (DLOG) Log.d(TAG, "startGame()")

        val gameSetup = mGameSetup
        if (gameSetup == null) {
            Log.e(TAG, "> no game setup - must call prepareGame() first")
            return false
        }

        return startGame(mGameService)
    }

    private fun startGame(
        myService: GameService<RunController>?
    ): Boolean {
        if (myService == null) return false

        // start the game from the service
        val started = myService.startIfNeeded(
            ZombiesRunMainActivity::class.java,
            Generator {
                // The generator reads mGameSetup when the service calls it, not now, so it throws
                // if the setup was cleared in between.
                val resourceProvider = ZombieResourceProvider(
                    bannerProvider, ContextCompat.getColor(mContext, R.color.color_main_red)
                )
                val runStore = RunRecorderImplementation(mContentManager.dataStack.newPlayerDatabase)

                val gameSetup = mGameSetup
                    ?: throw IllegalStateException("No GameSetup when generating GameHandler!")

                GameHandler(
                    mContext, mPlayerManager, mPlayerManager.playerProgressController, gameSetup, resourceProvider,
                    runStore
                )
            },
            Observer { runController ->
                endGame(
                    runController
                )
            }
        )

        // true means this call started a new game; false is logged as a game already running, and
        // nothing below is sent.
        if (started) {
            if (DLOG) Log.d(TAG, "> started new game")
            val gameSetup = mGameSetup
            if (gameSetup == null) {
                val error = IllegalStateException("No GameSetup when starting!")
                throw error
            }

            // Analytics report the first mission's identifier as the started mission.
            val mission = gameSetup.missions[0].mission

            mAnalyticsManager.sendMissionStartedEvent(mission.identifier)

            mAnalyticsManager.sendMusicSettingEvent(gameSetup.runSettings)

            val adId = gameSetup.advertId
            // When the setup carries an advert id, the advert start is reported and the advert is
            // marked as played for the player.
            if (adId != null) {
                mAnalyticsManager.sendAdStartedEvent(adId)
                mPlayerManager.markAdAsPlayed(adId)
            }
            // The fitness recording start is optional and only runs when the environment provides
            // a Google Fit manager.
            val fitComp = MainApplication.environment?.googleFitManager?.notifyToStartRecordingTask()
            if (fitComp != null) gameDisposables.add(fitComp.subscribe())
            if (wearManager != null) {
                val wearComp = wearManager.sendRunStartTask(mContext)
                if (wearComp != null) gameDisposables.add(wearComp.subscribe())
            }

            // Starts the once-a-second wear updates only after a new game has started.
            runWearUpdateThread()

            if (DLOG) Log.d(TAG, "> finished StartGame")
        } else if (DLOG) {
            Log.d(TAG, "> game already running")
        }

        return started
    }

    // Sends the game state to the wearable once a second until the run is stopped
    private fun runWearUpdateThread() {
        // No thread is created without a wear manager.
        if (wearManager != null) {
            object : Thread() {
                override fun run() {
                    super.run()
                    var keepRunning = true
                    var lastUpdate: Disposable? = null

                    while (keepRunning) {
                        // Reads the service on every pass. If it or its state is null, the thread
                        // only sleeps and tries again, so the loop ends only after a stopped state
                        // has been seen.
                        var localGame = mGameService
                        if (localGame != null) {
                            val state = localGame.getGameState()
                            if (state != null) {
                                var zombieRemaining: Double? = null
                                var zombieDistance: Double? = null
                                val isInChase = state.isInChase
                                // Zombie distances are sent only when isInChase is currently true
                                // and the current actor is a ChaseActor; otherwise both values are
                                // null.
                                if (isInChase.current != null && isInChase.current!!) {
                                    val gameHandler = localGame.getGamehandler()
                                    if (gameHandler != null) {
                                        var actor = gameHandler.actorController?.currentActor
                                        if (actor is ChaseActor) {
                                            zombieRemaining = actor.remainingDistance
                                            zombieDistance = actor.zombieDistanceFromPlayer
                                        } else {
                                            zombieRemaining = null
                                            zombieDistance = null
                                        }
                                    }
                                }

                                var sendUpdateTask = wearManager!!.sendRunUpdateTask(
                                    mContext,
                                    state,
                                    zombieRemaining,
                                    zombieDistance
                                )
                                val updateDisposable = sendUpdateTask.subscribe()
                                // Adds the new update and removes the previous one.
                                // CompositeDisposable.remove also disposes it, so gameDisposables
                                // holds at most one update subscription.
                                gameDisposables.add(updateDisposable)
                                lastUpdate?.let { gameDisposables.remove(it) }
                                lastUpdate = updateDisposable

                                // Checked after sending, so the wearable still gets the update
                                // that carries the stopped state.
                                if (state.isStopped.current != null && state.isStopped.current!!) {
                                    keepRunning = false
                                }
                            }

                        }
                        try {
                            // Waits 1000 ms between updates; an interrupt is only printed, and the
                            // loop carries on.
                            Thread.sleep(1000)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }

                    }
                }
            }.start()
        }
    }

    /**
     * Called through the observer given to startIfNeeded with the finished RunController, which
     * may be null.
     */
    private fun endGame(condition: RunController?) {
        // With no setup, because the run has ended or been cleared, nothing is done.
        val setup = mGameSetup ?: return

        // The first mission's moderator supplies both the post-completion scene and the mission;
        // without a mission, no fitness or wear tasks are sent.
        val lastCompletion = setup.missions.firstOrNull()
        val postCompletionScene = lastCompletion?.moderator?.postCompletionScene
        val mission = lastCompletion?.moderator?.mission

        if (mission != null) {
            MainApplication.environment?.googleFitManager?.notifyToStopRecordingTask()?.subscribe()
                ?.let { endDisposables.add(it) }
            if (condition != null) {
                val localId = condition.localId
                // Both the fitness session and the wear end message need the run's local id, so
                // they are skipped without one.
                if (localId != null) {
                    MainApplication.environment?.googleFitManager?.createSessionTask(
                        localId,
                        condition.runRecord.metricsRecord,
                        mission.title
                    )?.subscribe()
                        ?.let { endDisposables.add(it) }
                    if (wearManager != null) {
                        // Waits for the first emitted run value and sends it with the id and
                        // mission title as the wear end message.
                        var disposable = condition.run.take(1).flatMapCompletable {
                            wearManager.sendRunEndTask(
                                mContext,
                                localId,
                                mission.title,
                                it
                            )
                        }.subscribe()
                        endDisposables.add(disposable)
                    }
                }
            }
        }

        // Read before the setup is dropped, because the final condition needs the advert.
        val advert = setup.advert

        // clear the game setup since it's done
        mGameSetup = null
        // Publishes the result with the controller, post-completion scene and advert. With
        // mGameSetup now null, a new prepareGame can go ahead.
        mGameCondition.put(GameCondition(condition, postCompletionScene, advert))
        // Disposes every game subscription, including the latest wear update; endDisposables is
        // left running.
        gameDisposables.clear()
    }

    companion object {
        /**
         * Gates the debug logging in this class.
         */
        private const val DLOG = false

        private var TAG = "ZombieGameManager"
    }
}
