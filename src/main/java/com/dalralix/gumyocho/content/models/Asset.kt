/*
 * Groups an asset's identifier, media kind, file size and metadata into one value.
 */
package com.dalralix.gumyocho.content.models

data class Asset(
    val identifier: Identifier.NcsAsset,
    val media: AssetMedia,
    val fileSize: Long,
    val metadata: Metadata
)
