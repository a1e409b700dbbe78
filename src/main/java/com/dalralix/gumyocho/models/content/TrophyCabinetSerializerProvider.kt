/*
 * Provides the serializer for the ScreenSection.TrophyCabinet object through a no-argument
 * function call.
 */
package com.dalralix.gumyocho.models.content

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object TrophyCabinetSerializerProvider :
    () -> KSerializer<ScreenSection.TrophyCabinet> {
    /**
     * TrophyCabinet carries no encoded fields; deserializing always hands back that same object
     * instance.
     */
    override operator fun invoke(): KSerializer<ScreenSection.TrophyCabinet> =
        ObjectSerializer<ScreenSection.TrophyCabinet>("com.dalralix.gumyocho.models.content.ScreenSection.TrophyCabinet", ScreenSection.TrophyCabinet, emptyArray())
}
