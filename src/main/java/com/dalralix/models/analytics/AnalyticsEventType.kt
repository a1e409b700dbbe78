package com.dalralix.models.analytics

/**
 * Input kinds an analytics event records: tap, key, swipe or voice.
 */
enum class AnalyticsEventType {
    TAP,
    KEY,
    SWIPE,
    VOICE
}
