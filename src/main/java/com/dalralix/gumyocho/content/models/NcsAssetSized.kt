package com.dalralix.gumyocho.content.models

/**
 * A sized asset is an asset with a specific size
 */
data class NcsAssetSized(val identifier: Identifier.NcsAsset, val sizeProfile: ImageSizeProfile)
