/*
 * Holds one race item: an id and type, plus optional thumbnail, title and description.
 */
package com.dalralix.virtualraces

import com.dalralix.gumyocho.models.content.Identifier

data class VirtualRaceItem(
    val id: String,
    val itemType: VirtualRaceItemType,
    val thumbnail: Identifier.NcsAsset?,
    val title: String?,
    val description: String?,
)
