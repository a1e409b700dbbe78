/*
 * Sends the app's analytics to Firebase Analytics through the Analytic interface. Custom events
 * get their type and screen name written into the caller's bundle before logging. Screen views go
 * out as Firebase's standard screen-view event with only the screen name. User ids and user
 * properties pass straight through, and both removeUserId and setUserId(null) clear the id.
 */
package com.dalralix.zombiesrunclient.components.analytics

import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.dalralix.models.analytics.Analytic
import com.dalralix.models.analytics.AnalyticsEventType
import java.util.Locale

class FirebaseAnalyticImplementation: Analytic {
    private val firebaseAnalytic = Firebase.analytics
    override fun logEvent(
        event: String,
        eventType: AnalyticsEventType,
        screenName: String?,
        bundle: Bundle
    ) {
        bundle.apply {
            // Changes the caller's bundle and overwrites any event_type it already held.
            // Locale.ROOT keeps the lowercasing the same whatever the device language is.
            putString("event_type", eventType.toString().lowercase(Locale.ROOT))
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        }

        firebaseAnalytic.logEvent(event, bundle)
    }

    override fun logScreenView(screenName: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        firebaseAnalytic.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    override fun setUserId(userId: Long?) {
        firebaseAnalytic.setUserId(userId?.toString())
    }

    override fun setUserProperty(name: String, value: String) {
        firebaseAnalytic.setUserProperty(name, value)
    }

    override fun removeUserId() {
        firebaseAnalytic.setUserId(null)
    }
}
