/*
 * Runs the injected GumyochoEngine inside an Android foreground service and turns each engine
 * state it emits into a refreshed notification showing the banner, episode title, clip title,
 * distance and time. Clients bind through ActiveRunServiceBinder and call the control methods,
 * which pass on to the engine. onPrepare and onPrepareAndStart request a service start, which
 * leads to onStartCommand. That method promotes the service to the foreground, sends notification
 * buttons and phone-state changes to onPause and onResume, and starts collecting notifications. A
 * countdown publishes seconds on countdownValue and calls onStart at zero, and onStop shuts
 * everything down and returns the run record.
 */
package com.dalralix.activerun.service

import android.Manifest
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.icu.text.DecimalFormat
import android.media.MediaPlayer
import android.os.IBinder
import android.telephony.TelephonyManager

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat

import com.dalralix.activerun.service.utils.ActiveRunServiceBinder
import com.dalralix.activerun.service.utils.ActiveRunServiceNotification
import com.dalralix.activerun.service.utils.PhoneCallBroadcastReceiver
import com.dalralix.assetloader.AssetLoader
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.runengine.GumyochoEngine
import com.dalralix.gumyocho.runengine.GumyochoEngineState
import com.dalralix.gumyocho.runengine.GumyochoEngineStatus
import com.dalralix.gumyocho.runengine.gameDriver.PlayClip
import com.dalralix.models.Distance
import com.dalralix.models.Pace
import com.dalralix.models.format
import com.dalralix.models.toSecMinHour
import com.selbevo.uitheme.R

import java.lang.ref.WeakReference
import java.util.Locale

import kotlin.time.Duration
import kotlin.time.DurationUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.map

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

import timber.log.Timber

/**
 * Manages and interacts with the [GumyochoEngine] so that the run can continue or be interacted with
 * while in the background.
 *
 * The notifications is updated automagically with relevant information such as distances and duration
 * when the [runEngineFlow] advances a state.
 */
class ActiveRunService : Service(), KoinComponent {

    /**
     * isServiceRunning is a single process-wide flag, set true in onCreate and false in onDestroy,
     * not tracked per instance.
     */
    companion object {
        const val TAG = "ActiveRunService"

        /**
         * Used to hackily determine whether or not the service is running
         */
        var isServiceRunning = false
    }

    /**
     * Lazily injected through Koin, and nearly every public method passes straight on to it.
     */
    private val runEngineInternal: GumyochoEngine by inject()
    /**
     * Shared by the notification collector and by the onPause and onResume launches. It is
     * cancelled in both onStop and onDestroy, and a coroutine launched into a cancelled scope
     * never runs, so pause or resume after onStop has no effect.
     */
    private val coroutine = CoroutineScope(Dispatchers.IO)

    /**
     * Handles the notification boilerplate logic
     */
    private val activeRunServiceNotification = ActiveRunServiceNotification()

    /**
     * Handles the coming and going of phone calls
     */
    private var phoneCallBroadcastReceiver: PhoneCallBroadcastReceiver? =
        PhoneCallBroadcastReceiver(
            { onPause() },
            { onResume() },
        )
    /**
     * Exposes the engine's state flow directly, so collectors see the same states that drive the
     * notification.
     */
    val runEngineFlow: Flow<GumyochoEngineState> get() = runEngineInternal.engineStateFlow

    override fun onBind(intent: Intent?): IBinder {
        // The binder holds the service only through a WeakReference, so a client that keeps the
        // binder does not keep the service reachable.
        return ActiveRunServiceBinder(WeakReference(this))
    }

    /**
     * Returning true makes the system call onRebind when a client binds again after every client
     * has unbound.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        return true
    }

    override fun onCreate() {
        super.onCreate()
        isServiceRunning = true
        // The channel must exist before onStartCommand posts the first notification on
        // NOTIFICATION_CHANNEL_ID.
        activeRunServiceNotification.createNotificationChannel(
            getString(R.string.notification_channel_name),
            getString(R.string.notification_channel_description)
        )
    }

    override fun onDestroy() {
        isServiceRunning = false
        activeRunServiceNotification.unregisterNotificationBroadcastReceiver(this)
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, for example if onStartCommand never ran. That exception is swallowed,
            // and the field is set to null only when unregistering succeeds.
            unregisterReceiver(phoneCallBroadcastReceiver)
            phoneCallBroadcastReceiver = null
        } catch (ignored: IllegalArgumentException) {
        }
        coroutine.cancel()
        // Publishes null on countdownValue so observers see that no countdown is running, then
        // cancels the countdown scope.
        stopCountDown()
        super.onDestroy()
    }

    /**
     * Every start request runs this again. It repeats the foreground promotion and both receiver
     * registrations and launches one more notification collector.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Create a notification to make it a foreground service
        val notification = NotificationCompat.Builder(this, ActiveRunServiceNotification.NOTIFICATION_CHANNEL_ID).build()
        // startForeground has to follow startForegroundService promptly, so an empty notification
        // is posted first. Each collected state later replaces it under the same NOTIFICATION_ID.
        ServiceCompat.startForeground(
            this,
            ActiveRunServiceNotification.NOTIFICATION_ID,
            notification,
            // Only use the GPS flag if the user has granted the permission
            if(userHaveGrantedLocationPermission()) {
                // The location type is added only when both location permissions are granted.
                // Otherwise the service runs as media playback alone.
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION or ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
            } else {
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
            }
        )

        // Notification button actions
        activeRunServiceNotification.registerNotificationBroadcastReceiver(
            this,
            { onPause() },
            { onResume() }
        )

        // Phone Call usage
        registerReceiver(
            phoneCallBroadcastReceiver,
            IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        )

        updateNotification()
        // START_NOT_STICKY means the system does not recreate the service after the process is
        // killed. It returns only when started again.
        return Service.START_NOT_STICKY
    }

    /**
     * Returns true only when fine and coarse location are both granted, so fine location alone is
     * not enough.
     */
    private fun userHaveGrantedLocationPermission(): Boolean {
        return ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Sets up the notification bar and controls so that it can be the broker for the user to
     * interact with the active run service.
     */
    private fun updateNotification() {
        // Builds a cold flow, and no mapping happens until the collect call below subscribes.
        val notificationUpdateFlow = run inner@ {

            // Maps every engine state to a freshly built Notification.
            return@inner runEngineInternal.engineStateFlow.map { engineState ->
                if (engineState.currentEpisode?.episode?.banner?.ref != bannerRef) {
                    // The banner is loaded again only when its reference differs from the cached
                    // bannerRef, and the result is kept in bannerRef and bannerBitmap for later
                    // states.
                    val assetPath = engineState.currentEpisode?.episode?.banner?.ref?.let { bannerReference ->
                        bannerRef = bannerReference
                        // last() suspends until the asset loader's flow completes and takes its
                        // final emission, so the notification waits for the asset path to be
                        // resolved.
                        assetLoader.getAssetPath(
                            ImageAssetDescriptor(
                                Identifier.NcsAsset(bannerReference),
                                ImageSizeProfile.H75,
                                NcsImageFormat.WEBP
                            )
                        ).last()
                    }

                    // Decodes the file on the IO dispatcher that runs the collector. A null asset
                    // path leaves bannerBitmap null.
                    bannerBitmap = BitmapFactory.decodeFile(assetPath?.encodedPath)
                }

                // The info line is the formatted distance with the "0.00" pattern, so a distance
                // of 3.456 shows as 3.46. The km or mi label follows, then four spaces and the
                // formatted duration. Progress falls back to 0 of 0 when there is no clip
                // progress.
                activeRunServiceNotification.foregroundNotification(
                    context = this,
                    banner = bannerBitmap,
                    title = engineState.currentEpisode?.episode?.title?.value(Locale.getDefault())
                        ?: "",
                    text = (engineState.firingGameCommands.getOrNull(0) as? PlayClip)?.titleNoSpoilers?.value(
                        Locale.getDefault()
                    ),
                    info =
                    "${
                        getString(
                            R.string.distance_format,
                            engineState.metrics.distance.format(
                                engineState.settings.distanceUnits,
                                DecimalFormat("0.00")
                            )
                        )
                    } ${
                        if (engineState.settings.distanceUnits.isMetric())
                            getString(R.string.run_distance_label_km)
                        else
                            getString(R.string.run_distance_label_mi)
                    }" + "    ${
                        getString(
                            R.string.time_format,
                            engineState.metrics.duration.toSecMinHour()
                        )
                    }",
                    playButton = getString(R.string.notification_play),
                    pauseButton = getString(R.string.notification_pause),
                    pauseIcon = R.drawable.ic_baseline_play_arrow_24,
                    playIcon = R.drawable.ic_baseline_pause_24,
                    notificationIconResource = null,
                    notificationColor = Color.parseColor("#FFBF0000"),
                    isPaused = engineState.engineStatus == GumyochoEngineStatus.Paused,
                    progress = engineState.episodeClipProgress?.completed ?: 0,
                    progressMax = engineState.episodeClipProgress?.total ?: 0
                )
            }
        }

        // Collects until coroutine is cancelled by onStop or onDestroy.
        coroutine.launch {
            notificationUpdateFlow.collect { notification ->
                try {
                    // Failures from notify are logged and swallowed, so one bad post does not end
                    // the collection.
                    with(this@ActiveRunService.getSystemService(NOTIFICATION_SERVICE)) {
                        (this as? NotificationManager)?.notify(ActiveRunServiceNotification.NOTIFICATION_ID, notification)
                    }
                } catch (e: Throwable) {
                    Timber.tag(TAG).e(e, "Crash while attempting to notify the NOTIFICATION_SERVICE")
                }
            }
        }
    }

    /**
     * Starting a service that is already running delivers another onStartCommand to the existing
     * instance.
     */
    private fun startForegroundService(){
        val context = get<Context>()
        context.startForegroundService(Intent(context, ActiveRunService::class.java))
    }

    /**
     * The engine is fully prepared before the start request goes out.
     */
    suspend fun onPrepare(episode: Identifier.NcsDocument, shouldResume: Boolean) {
        runEngineInternal.prepare(episode, shouldResume)
        startForegroundService()
    }

    /**
     * The countdown also calls this when it reaches zero.
     */
    suspend fun onStart() {
        runEngineInternal.start()
    }

    /**
     * Initialises so that it will start when ready.
     *
     * This pushes the service into the foreground state and sets up notifications so that the user
     * will clearly see what is going on.
     */
    suspend fun onPrepareAndStart(episode: Identifier.NcsDocument, shouldResume: Boolean) {
        runEngineInternal.prepareAndStart(episode, shouldResume)
        startForegroundService()
    }

    /**
     * Pause the service so that the music stops
     */
    fun onPause() {
        // Launched rather than suspending so the non-suspending receiver callbacks can call it.
        // Because the IO dispatcher is concurrent, the order of quick pause and resume calls is
        // not guaranteed.
        coroutine.launch {
            runEngineInternal.pause()
        }
    }

    /**
     * Resume after a pause
     */
    fun onResume() {
        coroutine.launch {
            runEngineInternal.resume()
        }
    }

    suspend fun onSkipMusicTrack() {
        runEngineInternal.skipPlayingInternalMusicTrack()
    }

    suspend fun onReplayClip() {
        runEngineInternal.restartPlayingAudioClip()
    }

    /**
     * Teardown the run engine
     */
    suspend fun onStop(): GycRunRecord? {
        // The collector is cancelled first so it cannot post the notification again after
        // stopForeground removes it.
        coroutine.cancel()
        stopCountDown()
        stopForeground(STOP_FOREGROUND_REMOVE)
        // The record is taken from end() before teardown runs.
        val runRecord = runEngineInternal.end()
        runEngineInternal.teardown()
        // stopSelf leads to onDestroy, which cancels the scopes again and unregisters the
        // receivers.
        stopSelf()
        return runRecord
    }

    fun addDistance(distance: Distance) {
        runEngineInternal.addDistance(distance)
    }

    fun addDuration(duration: Duration) {
        runEngineInternal.addDuration(duration)
    }

    suspend fun skipClip() {
        runEngineInternal.skipPlayingAudio()
    }

    fun startRandomChase() {
        runEngineInternal.startRandomChase()
    }

    fun updatePace(pace: Pace) {
        runEngineInternal.updatePace(pace)
    }

    /**
     * Kept apart from coroutine so stopCountDown can end a countdown without stopping notification
     * updates. Once it is cancelled, later startCountDown calls on the same instance launch
     * nothing.
     */
    private val countdownCoroutine = CoroutineScope(Dispatchers.IO)
    /**
     * Starts the countdown before playing
     */
    suspend fun startCountDown(countdownDuration: Duration) {
        // For a 5-second duration, this emits 5, 4, 3, 2, 1 and 0 about a second apart, plays the
        // sound at 3, 2 and 1, and calls onStart at 0.
        val countdown = countdownDuration.toInt(DurationUnit.SECONDS)
        countdownCoroutine.launch {
            // downTo 0 is inclusive, so there are count+1 emissions. A zero duration calls onStart
            // immediately.
            for (i in countdown downTo 0) {
                countdownValue.tryEmit(i)
                when(i){
                    in 1..3 -> {
                        mediaPlayer.start()
                    }
                    0 -> {
                        onStart()
                    }
                }
                // The loop still delays once after emitting 0, and the coroutine ends after that.
                delay(1000)
            }
        }
    }

    fun stopCountDown() {
        countdownValue.tryEmit(null)
        countdownCoroutine.cancel()
    }

    /**
     * replay = 1 hands late subscribers the current second, and the initial null means that no
     * countdown is active.
     */
    val countdownValue = MutableSharedFlow<Int?>(replay = 1).apply { tryEmit(null) }

    private val mediaPlayer: MediaPlayer by inject()
    private val assetLoader: AssetLoader by inject()
    /**
     * Caches the last loaded banner reference and bitmap between notification updates.
     */
    internal var bannerRef: String? = null
    internal var bannerBitmap: Bitmap? = null
}
