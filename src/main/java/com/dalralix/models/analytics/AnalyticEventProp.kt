/*
 * Describes one analytics event: its name, its type and the ordered bundle keys for its params.
 */
package com.dalralix.models.analytics

data class AnalyticEventProp(
    val name: String,
    val type: AnalyticsEventType,
    val bundles: List<String> = listOf()
)
