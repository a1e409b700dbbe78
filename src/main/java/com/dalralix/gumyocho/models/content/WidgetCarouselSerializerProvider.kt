/*
 * Callable source of the serializer for the ScreenSection.WidgetCarousel object.
 */
package com.dalralix.gumyocho.models.content

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object WidgetCarouselSerializerProvider :
    () -> KSerializer<ScreenSection.WidgetCarousel> {
    /**
     * Encoding writes an empty structure, and decoding produces the existing WidgetCarousel
     * instance rather than a new one.
     */
    override operator fun invoke(): KSerializer<ScreenSection.WidgetCarousel> =
        ObjectSerializer<ScreenSection.WidgetCarousel>("com.dalralix.gumyocho.models.content.ScreenSection.WidgetCarousel", ScreenSection.WidgetCarousel, emptyArray())
}
