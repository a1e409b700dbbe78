/*
 * Produces the serializer for the ScreenSection.LevelUp object whenever this provider is invoked.
 */
package com.dalralix.gumyocho.models.content

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object LevelUpSerializerProvider :
    () -> KSerializer<ScreenSection.LevelUp> {
    /**
     * No fields are encoded, so LevelUp round-trips as an empty structure back to its single
     * instance.
     */
    override operator fun invoke(): KSerializer<ScreenSection.LevelUp> =
        ObjectSerializer<ScreenSection.LevelUp>("com.dalralix.gumyocho.models.content.ScreenSection.LevelUp", ScreenSection.LevelUp, emptyArray())
}
