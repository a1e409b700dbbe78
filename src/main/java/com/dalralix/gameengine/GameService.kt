/*
 * Runs one game at a time as an Android bound service that keeps a live foreground notification. A
 * client binds, then calls startIfNeeded, which builds the GameHandler, takes its ResourceProvider
 * and enters the foreground. While the game runs, an Rx pipeline combines the banner bitmap,
 * now-playing info and a one-second tick to rebuild the notification with distance or steps and
 * elapsed time. Pause and stop buttons on the notification come back through
 * NotificationBroadcastReceiver to onPauseResume and onStopReturn, and a non-null mGameHandler is
 * the running flag every path checks.
 */
package com.dalralix.gameengine

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.PowerManager
import android.util.Log

import androidx.core.app.NotificationCompat

import com.dalralix.coreutils.Dlog
import com.dalralix.coreutils.Generator
import com.dalralix.coreutils.Optional
import com.dalralix.coreutils.compatability.OreoFeatures
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Observer
import com.dalralix.gameengine.content.ResourceProvider
import com.dalralix.gameengine.data.NowPlayingInfo
import com.dalralix.gameengine.gamestate.GameRunState
import com.dalralix.gameengine.gamestate.GameState
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.gameengine.utils.system.NotificationBroadcastReceiver
import com.dalralix.libs.audio.engine.TextToSpeechHandler
import com.dalralix.run_engine_library.R

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * SaveController is the value type of the Observable returned by GameHandler.stop() and of the end
 * observer that receives it.
 */
class GameService<SaveController> : Service(), Dlog.LogControllable {

    companion object {
        private val TAG = "ZRA:GameService"
        /**
         * Lives in the companion, so setLogging changes logging for every instance at once;
         * isLoggingEnabled reports it to Dlog.
         */
        private var DLOG = false

        fun setLogging(dlog: Boolean) {
            DLOG = dlog
        }

        /**
         * The same id names the channel created on API 26+ in onCreate and the channel passed to
         * NotificationCompat.Builder, so the two must stay equal.
         */
        private val NOTIFICATION_CHANNEL_ID = GameService::class.java.name
        /**
         * startForeground and every later notify use this id, so each update replaces the
         * foreground notification instead of adding another.
         */
        val NOTIFICATION_ID = 1
    }

    /**
     * Values are passed unchanged to the GameHandler by onDebugInstruction.
     */
    enum class DEBUG_INSTRUCTIONS {
        GO_TO_NEXT_ACTOR,
        TRIGGER_EVENT,
        TOGGLE_TIMEWARP
    }

    // every instance needs:
    private var mGameHandler: GameHandler<SaveController>? = null // provider of game engine instance
    private var mResourceProvider: ResourceProvider? = null
    private var mBinder: IBinder? = null // external interface
    private var mWakeLock: PowerManager.WakeLock? = null
    /**
     * Stored by startIfNeeded and attached to the Observable from stop() in onStopReturn.
     */
    private var mEndObserver: Observer<SaveController>? = null

    /**
     * Registered once per UserAction in runInForeground and unregistered in onDestroy; its two
     * callbacks map the notification buttons to pause/resume and stop.
     */
    private val notificationBroadcastReceiver =
        NotificationBroadcastReceiver({ onPauseResume() }, { onStopReturn() })
    /**
     * Subscription to the notification pipeline; disposed in both onStopReturn and onDestroy.
     */
    private var notificationDisposable: Disposable? = null

    override fun isLoggingEnabled(): Boolean {
        return DLOG
    }

    override fun onCreate() {
        Dlog.i(this, "onCreate()")

        // Created once per service instance, so every onBind returns the same binder.
        mBinder = this.GameServiceBinder()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            OreoFeatures(
                this,
                NOTIFICATION_CHANNEL_ID,
                getString((R.string.notification_channel_name)),
                getString((R.string.notification_channel_description)),
                false,
                false,
                false,
                false,
                1
            )
        }
    }

    /**
     * Provides an IBinder that can be used as an interface to the service.
     * Also creates (once) and acquires a partial wake lock.
     */
    override fun onBind(intent: Intent): IBinder? {
        Dlog.i(this, "onBind()")

        // The wake lock is created lazily on the first bind and reused; it is acquired without a
        // timeout and stays held until releaseWakeLock runs from onDestroy.
        if (mWakeLock == null) {
            Dlog.i(this, "createWakeLock()")

            // The safe cast means a missing PowerManager leaves mWakeLock null and the later
            // acquire is skipped.
            val powerManager = getSystemService(Context.POWER_SERVICE) as? PowerManager
            mWakeLock = powerManager?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG)
        }

        mWakeLock?.acquire()

        return mBinder
    }

    /**
     * Order matters: receivers are registered before the notification offers buttons,
     * startForeground posts a plain notification at once, then the pipeline replaces it each
     * second.
     */
    private fun runInForeground(intentClass: Class<*>) {
        Dlog.i(this, "runInForeground()")

        // Each action's intent string gets its own filter on the same receiver instance.
        NotificationBroadcastReceiver.UserAction.values().forEach {
            applicationContext.registerReceiver(
                notificationBroadcastReceiver,
                IntentFilter(it.intent)
            )
        }

        val appName = mResourceProvider?.getAppName(this) ?: "GameService"
        val title = mGameHandler?.gameState?.mission?.current?.title ?: ""
        // The first notification has no banner, no info line and a PAUSE button, because icon is
        // null.
        startForeground(NOTIFICATION_ID, foregroundNotification(intentClass, null, appName, title, null))


        // When the mission has an identifier and the provider has a banner generator, each bitmap
        // is wrapped in an Optional; otherwise a single empty Optional is emitted.
        val bitmapFlowable: Flowable<Optional<Bitmap>> = (getGameState()?.mission?.current?.identifier?.let {
            mResourceProvider?.notificationBannerResourceGenerator?.invoke(it)
                ?.map { b -> Optional.of(b) }
        }
            ?: Flowable.just(Optional.empty()))
        // combineLatest emits nothing until every source has emitted once, so these just(empty)
        // fallbacks keep the notification updating.
        val speechFlowable: Flowable<Optional<NowPlayingInfo>> =
            getGameState()?.nowPlayingInfo?.toRx()
                ?: Flowable.just(Optional.empty())
        // Read once when the foreground starts; any unit other than IMPERIAL, null included,
        // counts as metric.
        val distanceUnit = getGamehandler()?.runSettings?.distanceUnit
        val usingMetric =
            distanceUnit != RunSettings.UNIT_STANDARD.IMPERIAL
        // The interval forces a rebuild every second even when bitmap and info are unchanged, so
        // the time text advances; throttleLatest with emitLast true caps output at one
        // notification per second and keeps the newest.
        val uinsNotificationFlowable =
            Flowable.combineLatest(
                bitmapFlowable,
                speechFlowable,
                Flowable.interval(1L, TimeUnit.SECONDS).onBackpressureDrop(),
                { bitmap, info, _ ->
                    Pair(
                        bitmap,
                        info
                    )
                })
                .throttleLatest(1, TimeUnit.SECONDS, true)
                .map {
                    val bitmap = it.first
                    val info = it.second.get()
                    val defaultTitle = appName
                    val defaultText = title
                    val currentRun: GameRunState? = getGameState()
                    val unit = if (usingMetric) "km" else "mi"

                    // If metersAsMajorUnit formats the distance as "5.20", the text becomes
                    // "Distance: 5.20km".
                    var progressText = currentRun?.distanceTravelled?.current?.let { distance ->
                        mResourceProvider?.metersAsMajorUnit(
                            distance.currentValue,
                            usingMetric
                        )?.let { formatted ->
                            "Distance: ${formatted}${unit}"
                        }
                    }

                    // fall back to the step count when no distance is available
                    if (progressText.isNullOrBlank()) {
                        progressText = currentRun?.totalSteps?.current?.let { steps ->
                            "Steps: $steps"
                        }
                    }

                    // Stays null when there is no chronometer or the formatter returns null.
                    val timeText =
                        currentRun?.chronometer?.let { chronometer ->
                            mResourceProvider?.secondsToFormattedTime(
                                chronometer.elapsedTime
                            )?.let { formatted ->
                                "Time: $formatted"
                            }
                        }

                    // A non-blank caption becomes the title and the info title becomes the content
                    // text; for example progress "Distance: 1.5km" and time "Time: X" give an info
                    // text of "Distance: 1.5km  Time: X".
                    foregroundNotification(
                        intentClass,
                        bitmap.get(),
                        info?.caption?.takeIf(String::isNotBlank) ?: defaultTitle,
                        info?.title?.takeIf(String::isNotBlank) ?: defaultText,
                        infoText = if (progressText == null) timeText else "$progressText  $timeText",
                        icon = info?.iconId
                    )
                }
        // The tick comes from Flowable.interval, whose default scheduler is RxJava's computation
        // pool, so notify runs off the main thread.
        notificationDisposable = uinsNotificationFlowable
            .subscribe(
                {
                    // Exceptions from notify are logged here so they do not end the subscription.
                    try {
                        (getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.notify(
                            GameService.NOTIFICATION_ID,
                            it
                        )
                    } catch (e: Throwable) {
                        Log.e(
                            TAG,
                            "Crash while attempting to notify the NOTIFICATION_SERVICE",
                            e
                        )
                    }

                    Unit
                }
            )
    }

    /**
     * With title "Run", contentText "Mission 1" and infoText "Time: 05:00", the result is ticker
     * and title "Run: Mission 1" with content "Time: 05:00"; with a blank infoText, the title is
     * "Run" and the content "Mission 1".
     */
    private fun foregroundNotification(
        toActivityClass: Class<*>,
        bigIcon: Bitmap?,
        title: String,
        contentText: String,
        infoText: String?,
        icon: NowPlayingInfo.ICON_ID? = null
    ): Notification {

        val notificationIntent = Intent(this, toActivityClass)
        // FLAG_IMMUTABLE exists only from API 23, so older versions pass no flags.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0

        val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, flags)

        val smallIcon = mResourceProvider?.notificationIconResource
            ?: R.drawable.status_bar_icon
        val tickerText = "$title" + if (!infoText.isNullOrBlank()) ": $contentText" else ""
        val contentTitle = tickerText
        val contentText = if (infoText.isNullOrBlank()) contentText else infoText

        val notification: Notification = NotificationCompat.Builder(
            applicationContext,
            NOTIFICATION_CHANNEL_ID
        )
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSmallIcon(smallIcon)
            .setTicker(tickerText)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setWhen(System.currentTimeMillis())
            .setContentIntent(pendingIntent).also { builder ->
                val appResouces = mResourceProvider

                if (appResouces != null) {
                    // An icon of PAUSE shows a PLAY button, and any other value, null included,
                    // shows PAUSE; both send PAUSETOGGLE, so the receiver toggles whatever the
                    // label says.
                    val action = if (icon == NowPlayingInfo.ICON_ID.PAUSE)
                        NotificationCompat.Action(
                            appResouces.playIcon,
                            "PLAY",
                            createPendingIntent(NotificationBroadcastReceiver.UserAction.PAUSETOGGLE)
                        )
                    else
                        NotificationCompat.Action(
                            appResouces.pauseIcon,
                            "PAUSE",
                            createPendingIntent(NotificationBroadcastReceiver.UserAction.PAUSETOGGLE)
                        )
                    // the media style is skipped on Huawei devices running API 21/22
                    val includeAction = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                        android.os.Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true)
                    } else false
                    builder.addAction(action)
                    builder.setColor(appResouces.notificationColor)
                    builder.setColorized(true)
                    // The compact view shows action index 0, the single action added above.
                    if (!includeAction)
                        builder.setStyle(
                            androidx.media.app.NotificationCompat.MediaStyle()
                                .setShowActionsInCompactView(0)
                        )

                    // A large icon appears only once the banner stream has emitted a bitmap.
                    if (bigIcon != null)
                        builder.setLargeIcon(bigIcon)
                }
            }.build()

        return notification
    }

    /**
     * Builds an implicit broadcast whose action matches a filter registered in runInForeground;
     * all actions share request code 0, but the PendingIntents stay distinct because their intent
     * actions differ.
     */
    private fun createPendingIntent(action: NotificationBroadcastReceiver.UserAction): PendingIntent {
        var intent = Intent(action.intent)

        intent.action = action.intent

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra("android.intent.extra.NOTIFICATION_ID", 0);
        }

        return PendingIntent.getBroadcast(applicationContext, 0, intent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
    }

    fun onDebugInstruction(ins: DEBUG_INSTRUCTIONS) {
        mGameHandler?.onDebugInstruction(ins)
    }

    /**
     * Called by the receiver's pause button; it does nothing when no game is running.
     */
    fun onPauseResume() {
        Dlog.i(this, "onPauseResume()")
        mGameHandler?.togglePauseResume()
    }

    /**
     * Disposing first stops the pipeline from posting the notification again after stopForeground
     * removes it; a later call only repeats the dispose.
     */
    fun onStopReturn() {
        Dlog.i(this, "onStopReturn()")

        notificationDisposable?.dispose()
        val gameHandler = mGameHandler
        if (gameHandler != null) {
            val returnValue: Observable<SaveController>? = gameHandler.stop()
            // after setting gameHandler to null, calling isGameRunnning() returns false ...
            mGameHandler = null
            // ... but we have a local copy of observable for another subscriber
            stopForeground(true)
            stopSelf()
            // The end observer stored by startIfNeeded is attached last, after the service has
            // left the foreground.
            returnValue?.addObserverImmediate(mEndObserver)
        }
    }

    /**
     * One unregisterReceiver call removes every filter registered for this receiver instance.
     */
    override fun onDestroy() {
        Dlog.i(this, "onDestroy()")
        releaseWakeLock()

        try {
            applicationContext.unregisterReceiver(notificationBroadcastReceiver)
        } catch (e: IllegalArgumentException) {
            //thrown if was not registered in the first place
            //ignore
        }

        notificationDisposable?.dispose()

        super.onDestroy()
    }

    fun releaseWakeLock() {
        Dlog.i(this, "releaseWakeLock()")
        // The isHeld check makes this a no-op when the lock was never acquired or is already
        // released.
        mWakeLock?.let { if (it.isHeld) it.release() }
    }

    /**
     * Returns true only when it creates a handler; while a game runs it returns false and ignores
     * the generator and observer.
     */
    fun startIfNeeded(
        intentClass: Class<*>,
        gameHandlerGenerator: Generator<GameHandler<SaveController>>,
        observer: Observer<SaveController>
    ): Boolean {
        Dlog.d(this, "startIfNeeded()")

        if (mGameHandler == null) {
            Dlog.d(this, "> instantiating GameHandler")

            // Handler() binds to the calling thread's looper, so this must be called on a looper
            // thread such as the main thread.
            Handler().post {
                TextToSpeechHandler.getInstance()
            }

            mGameHandler = gameHandlerGenerator.generate()
            mEndObserver = observer
            // Must be set before runInForeground, which reads the provider for names, icons,
            // colours and formatting.
            mResourceProvider = mGameHandler?.stringProvider
            runInForeground(intentClass)

            return true
        }
        return false
    }

    /**
     * True from a successful startIfNeeded until onStopReturn clears the handler.
     */
    val isGameRunnning: Boolean
        get() = mGameHandler != null

    fun getGameState(): GameState? {
        return mGameHandler?.gameState
    }

    /**
     * Throws when no game is running too, because a null handler fails the is-check.
     */
    fun getDebugGameHandler(): DebugGameHandler<*> {
        if (mGameHandler !is DebugGameHandler<*>) {
            throw RuntimeException("cannot call this debug method on a release build")
        }

        return mGameHandler as DebugGameHandler<*>
    }

    fun getGamehandler(): GameHandler<*>? {
        return mGameHandler
    }

    /**
     * Clients in the same process cast the IBinder from onBind to this class to reach the service
     * instance.
     */
    inner class GameServiceBinder internal constructor() : Binder() {
        val service: GameService<SaveController>
            get() = this@GameService
    }
}
