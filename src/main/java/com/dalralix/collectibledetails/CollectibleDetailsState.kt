/*
 * Immutable screen state where every field defaults to empty or null until the store provides
 * data.
 */
package com.dalralix.collectibledetails

import com.dalralix.gumyocho.models.content.ImageAssetDescriptor

data class CollectibleDetailsState(
    val id: String = "",
    val assetDescriptor: ImageAssetDescriptor? = null,
    val title: String = "",
    val description: String = "",
    val idText: String = "",
)
