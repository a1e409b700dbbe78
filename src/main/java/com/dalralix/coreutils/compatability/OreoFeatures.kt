/*
 * Registers an Android notification channel once, and only on API 26 and later. It returns early
 * if the NotificationManager is unavailable or the channel id already exists. Otherwise it builds
 * the channel from the flags and a two-way importance mapping.
 */
package com.dalralix.coreutils.compatability

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

const val NOTIFICATION_IMPORTANCE_MINIMUM = NotificationManager.IMPORTANCE_MIN
const val NOTIFICATION_IMPORTANCE_NORMAL = 2

fun OreoFeatures(
    context: Context,
    channelId: String,
    name: String,
    description: String,
    vibration: Boolean = false,
    badge: Boolean = false,
    sound: Boolean = false,
    lights: Boolean = false,
    importance: Int = NOTIFICATION_IMPORTANCE_MINIMUM
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationManager = context.getSystemService(
            NotificationManager::class.java
        ) ?: return

        val notificationChannel: NotificationChannel? =
            notificationManager.getNotificationChannel(channelId)

        if (notificationChannel != null) {
            return
        }

        // Only the minimum constant keeps IMPORTANCE_MIN; any other value, such as
        // NOTIFICATION_IMPORTANCE_NORMAL (2), becomes IMPORTANCE_DEFAULT.
        val priority = if (importance != NOTIFICATION_IMPORTANCE_MINIMUM) {
            NotificationManager.IMPORTANCE_DEFAULT
        } else {
            NotificationManager.IMPORTANCE_MIN
        }

        val channel = NotificationChannel(channelId, name, priority)

        channel.description = description

        /* Setup vibrations */
        channel.enableVibration(vibration)

        /* Setup flashing led */
        channel.enableLights(lights)
        channel.setShowBadge(badge)

        // With sound off the channel's sound is cleared; otherwise the channel's default sound
        // stays.
        if (!sound) {
            channel.setSound(null, null)
        }

        notificationManager.createNotificationChannel(channel)
    }
}
