/*
 * Sends app events to two analytics back ends at once, a Google Analytics Tracker and Firebase
 * Analytics, both configured in the constructor. Each event method picks a category and action
 * from one of the private enums and passes them to sendTrackerEvent with a label. sendTrackerEvent
 * then sends a GA event hit and logs a Firebase SELECT_CONTENT event with the same three values.
 * observeMembershipLevel mirrors a membership stream into a Firebase user property and a GA custom
 * dimension, and keeps the subscription in the shared CompositeDisposable. trackScreenChange
 * reports screen views to both.
 */
package com.dalralix.zombiesrunclient.managers

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Logger
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager
import com.dalralix.gameengine.transport.RunSettings

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable

class AnalyticsManager (context: Context) : DownloadEventTracker {

    /**
     * Index passed to setCustomDimension when the membership level string is sent to GA.
     */
    private val cAnalyticsDimensionMembership = 1
    private val firebase: FirebaseAnalytics
    private val cTracker: Tracker

    /**
     * The constant supplies the action and the shared categoryId supplies the category, so PLAY_AD
     * is reported as category "game", action "playAd".
     */
    private enum class GameEvent (internal var actionId : String){
        START_MISSION("startMission"), PLAY_AD("playAd");

        internal var categoryId : String = "game"
    }

    private enum class SettingsEvent (internal var actionId : String){
        MUSIC_SOURCE("musicSource");

        internal var categoryId : String = "settings"
    }

    private enum class NetworkingEvent (internal var actionId : String){
        DOWNLOAD_MISSION("downloadMission");

        internal var categoryId : String = "networking"
    }

    companion object {
        const val MEMBERSHIP_PROPERTY : String = "membership_level"
    }

    /**
     * Holds the membership subscriptions; each observeMembershipLevel call adds one more.
     */
    private val disposables = CompositeDisposable()

    init {
        firebase = FirebaseAnalytics.getInstance(context)
        firebase.setAnalyticsCollectionEnabled(true)
        firebase.setSessionTimeoutDuration(3600) //1h

        val tracker = GoogleAnalytics.getInstance(context)
        // GA queues hits locally and dispatches them every 600 seconds rather than sending each
        // one at once.
        tracker.setLocalDispatchPeriod(600/*sec*/)
        // With dry run off, hits are actually dispatched rather than dropped.
        tracker.setDryRun(false)
        val logger : Logger = tracker.logger
        logger.setLogLevel(3)
        cTracker = tracker.newTracker("UA-00000000-0")
        // GA also records screen views automatically as activities start, alongside the manual
        // ones from trackScreenChange.
        cTracker.enableAutoActivityTracking(true)
        cTracker.setSessionTimeout(3600) //1h
    }

    /**
     * GA receives category, action and label directly, while Firebase receives them as
     * ITEM_CATEGORY, ITEM_NAME and ITEM_ID. For example, sendMissionStartedEvent("m1") gives
     * category "game", name "startMission", id "m1".
     */
    private fun sendTrackerEvent(categoryId: String, actionId: String, label: String) {
        cTracker.send(
                HitBuilders.EventBuilder()
                        .setCategory(categoryId)
                        .setAction(actionId)
                        .setLabel(label).build()
                )

        firebase.logEvent(
                FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, categoryId)
            putString(FirebaseAnalytics.Param.ITEM_NAME, actionId)
            putString(FirebaseAnalytics.Param.ITEM_ID, label)
        })
    }

    /**
     * Each emitted level is mapped to a fixed string, such as SUBSCRIBER to "pro_subscriber"; a
     * null or unlisted level becomes "unknown". An error is logged, and RxJava then ends the
     * subscription, so later levels are not reported.
     */
    fun observeMembershipLevel(membershipLevel : Flowable<MembershipManager.MembershipLevel>){
        disposables.add(
                membershipLevel.subscribe (
                        { level
                        ->

                        val levelString = level?.let{
                            when(level){
                                MembershipManager.MembershipLevel.NONE->"free"
                                MembershipManager.MembershipLevel.PREVIOUS_APP_PURCHASE->"legacy"
                                MembershipManager.MembershipLevel.IAP_UNLOCK->"iap_unlock"
                                MembershipManager.MembershipLevel.SUBSCRIBER->"pro_subscriber"
                                MembershipManager.MembershipLevel.DISCOUNT_SUBSCRIBER-> "discounted_subscriber"
                                MembershipManager.MembershipLevel.LEGACY_SUBSCRIBER-> "legacy_subscriber"
                                MembershipManager.MembershipLevel.UNIFIED_SUBSCRIBER-> "unified_subscriber"
                                else-> "unknown"
                            }
                        } ?: "unknown"


                        firebase.setUserProperty(MEMBERSHIP_PROPERTY,levelString)
                        // The dimension travels on an event hit that has no category or action
                        // set.
                        cTracker.send(
                                HitBuilders.EventBuilder()
                                        .setCustomDimension(cAnalyticsDimensionMembership,levelString)
                                        .build()
                        )
                },
                        {error ->
                            Log.e("AnalyticsManager", "Error monitoring membership level", error)}
                )
        )
    }

    fun sendAdStartedEvent(identifier: String){
        sendTrackerEvent(GameEvent.PLAY_AD.categoryId,GameEvent.PLAY_AD.actionId,identifier)
    }

    override fun sendDownloadStartedEvent(identifier: String) {
        sendTrackerEvent(NetworkingEvent.DOWNLOAD_MISSION.categoryId,NetworkingEvent.DOWNLOAD_MISSION.actionId,identifier)
    }

    fun sendMissionStartedEvent(identifier: String){
        sendTrackerEvent(GameEvent.START_MISSION.categoryId,GameEvent.START_MISSION.actionId,identifier)
    }

    /**
     * The label is "disabled" whenever music is off, whatever the source. Otherwise INTERNAL gives
     * "internal" and any other source gives "external".
     */
    fun sendMusicSettingEvent(runSettings: RunSettings){
        val source = runSettings.musicSource
        val sourceString =
                if(runSettings.isMusicEnabled){
                    when(source){
                        RunSettings.MUSIC_SOURCE.INTERNAL->"internal"
                        else->"external"
                    }
                }else{
                    "disabled"
                }

        sendTrackerEvent(SettingsEvent.MUSIC_SOURCE.categoryId,SettingsEvent.MUSIC_SOURCE.actionId,sourceString)
    }

    /**
     * Firebase gets the display name and class. GA gets screenTag, which stays set on the tracker
     * for later hits, followed by a screen view hit carrying it.
     */
    fun trackScreenChange(activity: Activity, screenTag: String, screenName:String, className: String?){
        firebase.setCurrentScreen(activity,screenName,className)
        cTracker.setScreenName(screenTag)
        cTracker.send(HitBuilders.ScreenViewBuilder().build())
    }
}
