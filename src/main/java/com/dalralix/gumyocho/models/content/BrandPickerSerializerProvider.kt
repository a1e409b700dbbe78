/*
 * Exposes a function-typed object that yields the serializer for the ScreenSection.BrandPicker
 * singleton.
 */
package com.dalralix.gumyocho.models.content

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object BrandPickerSerializerProvider :
    () -> KSerializer<ScreenSection.BrandPicker> {
    /**
     * This serial name must stay identical to the BrandPicker entry in
     * ScreenSectionSerializerProvider, since both describe the same object.
     */
    override operator fun invoke(): KSerializer<ScreenSection.BrandPicker> =
        ObjectSerializer<ScreenSection.BrandPicker>("com.dalralix.gumyocho.models.content.ScreenSection.BrandPicker", ScreenSection.BrandPicker, emptyArray())
}
