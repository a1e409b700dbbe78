/*
 * Callable provider of the serializer for the stateless ScreenSection.NextMission object.
 */
package com.dalralix.gumyocho.models.content

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object NextMissionSerializerProvider :
    () -> KSerializer<ScreenSection.NextMission> {
    /**
     * A new serializer is created on every call rather than reused; decoding returns the
     * NextMission object itself.
     */
    override operator fun invoke(): KSerializer<ScreenSection.NextMission> =
        ObjectSerializer<ScreenSection.NextMission>("com.dalralix.gumyocho.models.content.ScreenSection.NextMission", ScreenSection.NextMission, emptyArray())
}
