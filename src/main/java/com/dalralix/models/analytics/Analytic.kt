/*
 * Contract that the analytics helpers call to log events and screen views and to set user identity
 * and properties.
 */
package com.dalralix.models.analytics

import android.os.Bundle

interface Analytic {
    fun logEvent(event: String, eventType: AnalyticsEventType, screenName: String?, bundle: Bundle)
    fun logScreenView(screenName: String)
    fun setUserId(userId: Long?)
    fun setUserProperty(name: String, value: String)
    fun removeUserId()
}
