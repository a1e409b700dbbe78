/*
 * Builds the ongoing notification for the active-run foreground service and wires its pause and
 * resume button to a broadcast receiver. The Context and the main-activity PendingIntent come from
 * Koin when the object is created. createNotificationChannel sets up the channel that every built
 * notification posts to. foregroundNotification shows one toggle button whose broadcast is caught
 * by the receiver added in registerNotificationBroadcastReceiver.
 * unregisterNotificationBroadcastReceiver removes that receiver, so register must come first for
 * taps to reach onPause or onResume.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)
package com.dalralix.activerun.service.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.selbevo.uitheme.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

internal class ActiveRunServiceNotification: KoinComponent
{
    // This class does not implement KoinScopeComponent, so the root scope branch is taken and the
    // unqualified Context binding is returned.
    private val applicationContext: Context = (if (this@ActiveRunServiceNotification is KoinScopeComponent) {
        scope
    }
    else {
        getKoin().scopeRegistry.rootScope
    }).get<Context>(qualifier = null, parameters = null)

    // Resolved the same way as the context; it becomes the notification's tap target.
    private val pendingIntentForMainActivity: PendingIntent = (if (this@ActiveRunServiceNotification is KoinScopeComponent) {
        scope
    }
    else {
        getKoin().scopeRegistry.rootScope
    }).get<PendingIntent>(qualifier = null, parameters = null)

    // Kept so unregister can pass the very instance that was registered; it is null before
    // registration and after a successful unregister.
    private var notificationBroadcastReceiver: NotificationBroadcastReceiver? = null

    // The channel uses low importance with no sound, vibration, lights or badge, and public
    // lockscreen visibility, so ongoing updates stay quiet.
    fun createNotificationChannel(name: String, info: String) {
        NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            name,
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            this.description = info
            this.enableVibration(false)
            this.enableLights(false)
            this.setShowBadge(false)
            this.setSound(null, null)
            this.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

        }.also { notificationChannel ->
            (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                notificationChannel
            )
        }
    }

    fun foregroundNotification(context: Context,
                                       banner: Bitmap?,
                                       title: String,
                                       text: String?,
                                       info: String?,
                                       playButton: String,
                                       pauseButton: String,
                                       playIcon: Int,
                                       pauseIcon: Int,
                                       notificationIconResource: Int? = null,
                                       notificationColor: Int,
                                       isPaused: Boolean = false,
                                       progress: Int = 0,
                                       progressMax: Int = 0
    ): Notification {
        // Falls back to the theme's status bar icon when no resource is passed.
        val notificationIcon: Int = notificationIconResource
            ?: R.drawable.status_bar_icon

        var tickerText: String = title

        // Worked example: title "Run", text "5 km", info "Pace" gives ticker "Run: 5 km" and
        // subtitle "Pace". With blank info, the ticker stays "Run" and the subtitle is "5 km".
        // With info but null text, both separator and text are empty, so the ticker is "Run".
        if (!info.isNullOrBlank())
        {
            val separatorText = text?.let{ ": " } ?: ""
            tickerText = "$title$separatorText${text.orEmpty()}"
        }

        val subtitle: String? = when
        {
            info.isNullOrBlank() -> text
            else -> info
        }

        // The button offers the opposite of the current state: while paused it resumes, otherwise
        // it pauses.
        val foregroundAction: NotificationCompat.Action = when (isPaused) {
            true -> {
                // Create Resume action.
                NotificationCompat.Action(
                    playIcon,
                    playButton,
                    createPendingIntentForActions(
                        context,
                        NotificationBroadcastReceiver.UserAction.RESUME_TOGGLE
                    )
                )
            }
            false -> {
                // Create Pause action.
                NotificationCompat.Action(
                    pauseIcon,
                    pauseButton,
                    createPendingIntentForActions(
                        context,
                        NotificationBroadcastReceiver.UserAction.PAUSE_TOGGLE
                    )
                )
            }
        }

        // Built on the injected application context rather than the passed context, and on the
        // same channel id that createNotificationChannel registers.
        return NotificationCompat.Builder(applicationContext,
            NOTIFICATION_CHANNEL_ID
        ).apply {
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setSmallIcon(notificationIcon)
            setTicker(tickerText)
            setContentTitle(tickerText)
            setContentText(subtitle)
            setWhen(System.currentTimeMillis())
            setContentIntent(pendingIntentForMainActivity)
            setOngoing(true)
            setColor(notificationColor)
            setColorized(true)
            if (banner != null) {
                setLargeIcon(banner)
            }
            addAction(foregroundAction)
            // Together with the fixed notification id, this lets repeated rebuilds update the
            // notification without alerting again.
            setOnlyAlertOnce(true)
            // The defaults of 0 and 0 leave the notification without a progress bar.
            setProgress(progressMax, progress, false)
        }.build()
    }

    /**
     * Returns a pending intent to be triggered when the notification action is tapped.
     */
    private fun createPendingIntentForActions(context: Context,
                                              userAction: NotificationBroadcastReceiver.UserAction
    ): PendingIntent {
        // The action string matches the IntentFilter used at registration. The extras carry the
        // chosen user action and the notification id.
        val actionIntent: Intent = Intent(NotificationBroadcastReceiver.INTENT)
            .apply {
                action = NotificationBroadcastReceiver.INTENT
                putExtra(NotificationBroadcastReceiver.USER_ACTION, userAction.intent)
                putExtra("android.intent.extra.NOTIFICATION_ID", NOTIFICATION_ID)
            }
        // Intents that differ only in extras count as equal, so using the enum ordinal as request
        // code keeps the pause and resume PendingIntents separate. Without it, one would be
        // returned with the other's extras.
        return PendingIntent.getBroadcast(context, userAction.ordinal,
            actionIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    // Each call replaces the stored receiver, so unregister before registering again; otherwise
    // the earlier receiver stays registered with no reference left to remove it.
    fun registerNotificationBroadcastReceiver(context: Context,
                                              onPause: () -> Unit,
                                              onResume: () -> Unit
    ) {
        notificationBroadcastReceiver = NotificationBroadcastReceiver(
            onPause,
            onResume
        )
        when {
            // On API 33 and up the platform flag is used directly; older versions go through
            // ContextCompat. In both cases the receiver is not exported, so only broadcasts from
            // within the app reach it.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                context.registerReceiver(
                    notificationBroadcastReceiver,
                    IntentFilter(NotificationBroadcastReceiver.INTENT),
                    Context.RECEIVER_NOT_EXPORTED
                )
            }
            else -> {
                ContextCompat.registerReceiver(
                    context,
                    notificationBroadcastReceiver, IntentFilter(
                        NotificationBroadcastReceiver.INTENT
                    ),
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
            }
        }
    }

    fun unregisterNotificationBroadcastReceiver(context: Context) {
        // If the receiver is not registered, the platform throws IllegalArgumentException; it is
        // ignored and the field is left unchanged.
        try {
            context.unregisterReceiver(notificationBroadcastReceiver)
            notificationBroadcastReceiver = null
        } catch (iae: IllegalArgumentException) {}
    }

    companion object {
        /**
         * Shared by the channel and the builder; a notification on an id with no created channel
         * is not shown on API 26 and up.
         */
        const val NOTIFICATION_CHANNEL_ID: String = "com.dalralix.ActiveRunService"
        const val NOTIFICATION_ID = 1
        const val REQUEST_CODE = 12345
    }
}
