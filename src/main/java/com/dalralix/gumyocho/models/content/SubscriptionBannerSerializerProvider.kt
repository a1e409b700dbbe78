/*
 * Returns, on invocation, the serializer for the ScreenSection.SubscriptionBanner object.
 */
package com.dalralix.gumyocho.models.content

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object SubscriptionBannerSerializerProvider :
    () -> KSerializer<ScreenSection.SubscriptionBanner> {
    /**
     * No elements are written, and reading any encoded SubscriptionBanner gives back the one
     * existing instance, so no state survives serialization.
     */
    override operator fun invoke(): KSerializer<ScreenSection.SubscriptionBanner> =
        ObjectSerializer<ScreenSection.SubscriptionBanner>("com.dalralix.gumyocho.models.content.ScreenSection.SubscriptionBanner", ScreenSection.SubscriptionBanner, emptyArray())
}
