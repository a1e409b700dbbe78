/*
 * Supplies the default screen name that the analytics extension functions log against.
 */
package com.dalralix.models.analytics

interface AnalyticsContract {
    val screenName: String
}
