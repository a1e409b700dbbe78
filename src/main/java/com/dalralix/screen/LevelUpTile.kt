/*
 * Holds one tile's reference, description and image asset, each of which may be null.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.Identifier

data class LevelUpTile(
    val ref: Identifier?,
    val description: String?,
    val imageIdentifier: Identifier.NcsAsset?,
)
