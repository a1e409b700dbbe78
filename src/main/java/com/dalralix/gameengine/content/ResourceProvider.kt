/*
 * Supplies app-specific resources to the engine: media and notification icons, notification
 * colour, an optional banner generator, the app name, and text formatting for times, distances and
 * scene titles.
 */
package com.dalralix.gameengine.content

import android.content.Context
import android.graphics.Bitmap

import com.dalralix.gameengine.data.NowPlayingInfo

import io.reactivex.Flowable

interface ResourceProvider {

    // Media Icons
    val playIcon: Int

    val pauseIcon: Int

    val stopIcon: Int

    // Notifications
    val notificationIconResource: Int

    val notificationColor: Int

    /**
     * The generator is nullable. Given a red colour as a hex string, it returns a Flowable that
     * emits the banner Bitmap.
     */
    val notificationBannerResourceGenerator: ((redColorHex: String) -> Flowable<Bitmap>)?

    // Messaging
    fun getAppName(context: Context): String

    fun nowPlayingIcon(iconId: NowPlayingInfo.ICON_ID): Int

    fun secondsToFormattedTime(seconds: Double): String
    /**
     * Formats metres in kilometres or miles, as chosen by usingKm.
     */
    fun metersAsMajorUnit(meters: Double, usingKm: Boolean): String

    // Sentences.
    fun getTitleForScene(details: MissionDetails, sceneIdentifier: String, sceneTitle: String?, completed: Boolean): String
}
