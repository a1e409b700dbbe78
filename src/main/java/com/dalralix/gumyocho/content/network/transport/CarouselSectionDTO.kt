/*
 * Models a carousel section naming a collection and a tile style, which is read from the
 * serialized key tile_style.
 */
package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("carousel")
data class CarouselSectionDTO(
    override val schema: String = "carousel",
    val collection: String,
    @SerialName("tile_style") val style: String,
): ScreenSectionDTO()
