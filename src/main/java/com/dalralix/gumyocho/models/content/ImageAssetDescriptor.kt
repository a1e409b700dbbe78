/*
 * Describes one image asset by identifier, size profile and format, with an optional density.
 */
package com.dalralix.gumyocho.models.content

data class ImageAssetDescriptor(
    val identifier: Identifier.NcsAsset,
    val sizeProfile: ImageSizeProfile,
    val format: NcsImageFormat,
    val density: NcsImageDensity? = null
)
