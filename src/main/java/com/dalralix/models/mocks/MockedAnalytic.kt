/*
 * Implements the analytics interface with methods that each return Unit at once, so no screen,
 * event or user data is recorded.
 */
package com.dalralix.models.mocks

import android.os.Bundle
import com.dalralix.models.analytics.Analytic
import com.dalralix.models.analytics.AnalyticsEventType

internal class MockedAnalytic: Analytic {
    override fun logScreenView(screenName: String) = Unit

    /**
     * The event type, screen name and bundle are accepted only to match the signature and are
     * dropped.
     */
    override fun logEvent(
        event: String,
        eventType: AnalyticsEventType,
        screenName: String?,
        bundle: Bundle
    ) = Unit

    override fun setUserId(userId: Long?) = Unit

    override fun removeUserId() = Unit

    override fun setUserProperty(name: String, value: String) = Unit
}
