/*
 * Yields, when invoked, the serializer for the ScreenSection.VirtualRace singleton.
 */
package com.dalralix.gumyocho.models.content

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object VirtualRaceSerializerProvider :
    () -> KSerializer<ScreenSection.VirtualRace> {
    /**
     * The serial name duplicates the VirtualRace entry in ScreenSectionSerializerProvider; both
     * must change together.
     */
    override operator fun invoke(): KSerializer<ScreenSection.VirtualRace> =
        ObjectSerializer<ScreenSection.VirtualRace>("com.dalralix.gumyocho.models.content.ScreenSection.VirtualRace", ScreenSection.VirtualRace, emptyArray())
}
