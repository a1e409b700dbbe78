/*
 * Holds the asset image, title and description shown for one image detail.
 */
package com.dalralix.virtualraces.imageDetail

import com.dalralix.gumyocho.models.content.Identifier

data class VirtualRaceImageDetail(val image: Identifier.NcsAsset, val title: String, val description: String)
