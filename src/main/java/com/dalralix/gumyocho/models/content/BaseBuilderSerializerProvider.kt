/*
 * Supplies, as a callable object, the serializer for the ScreenSection.BaseBuilder singleton.
 */
package com.dalralix.gumyocho.models.content

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object BaseBuilderSerializerProvider :
    () -> KSerializer<ScreenSection.BaseBuilder> {
    /**
     * Each call builds a new ObjectSerializer that writes an empty structure and decodes back to
     * the BaseBuilder instance itself.
     */
    override operator fun invoke(): KSerializer<ScreenSection.BaseBuilder> =
        ObjectSerializer<ScreenSection.BaseBuilder>("com.dalralix.gumyocho.models.content.ScreenSection.BaseBuilder", ScreenSection.BaseBuilder, emptyArray())
}
