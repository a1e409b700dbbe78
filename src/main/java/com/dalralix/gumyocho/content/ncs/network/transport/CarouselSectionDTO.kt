package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Carousel section pointing to a collection by [ref] plus a presentation style.
 * `style` is carried on the wire as `tile_style` and kept as an opaque string.
 */
@Serializable
@SerialName("carousel")
internal class CarouselSectionDTO(
    override val schema: String = "carousel",
    val ref: String,
    @SerialName("tile_style")
    val style: String,
    val link: NcsLinkDTO? = null,
) : ScreenSectionDTO()
