/*
 * Hands out the serializer for the ScreenSection.SubscriptionStatistics singleton when called as a
 * function.
 */
package com.dalralix.gumyocho.models.content

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object SubscriptionStatisticsSerializerProvider :
    () -> KSerializer<ScreenSection.SubscriptionStatistics> {
    /**
     * Keep this serial name equal to the SubscriptionStatistics entry in the sealed ScreenSection
     * serializer, or the two descriptors disagree.
     */
    override operator fun invoke(): KSerializer<ScreenSection.SubscriptionStatistics> =
        ObjectSerializer<ScreenSection.SubscriptionStatistics>("com.dalralix.gumyocho.models.content.ScreenSection.SubscriptionStatistics", ScreenSection.SubscriptionStatistics, emptyArray())
}
