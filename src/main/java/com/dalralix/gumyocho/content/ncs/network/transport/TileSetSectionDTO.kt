/*
 * Tile-set screen section decoded with kotlinx.serialization, where @SerialName "tile_set" names
 * this subclass in polymorphic input.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("tile_set")
class TileSetSectionDTO(
    override val schema: String = "tile_set",
    val tiles: List<TileDTO>
) : ScreenSectionDTO() {
    /**
     * Only artwork and label are required, and ref and function are null when absent.
     */
    @Serializable
    class TileDTO(
        val artwork: String,
        val label: Map<String, String>,
        val ref: String? = null,
        val function: String? = null
    )
}
