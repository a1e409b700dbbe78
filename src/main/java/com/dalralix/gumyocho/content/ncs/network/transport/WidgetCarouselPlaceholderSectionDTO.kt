/*
 * Models a screen section tagged "widget_carousel" that carries only its schema name.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name and the schema default share one value.
 */
@Serializable
@SerialName("widget_carousel")
public class WidgetCarouselPlaceholderSectionDTO(
    public override val schema: String = "widget_carousel",
) : ScreenSectionDTO()
