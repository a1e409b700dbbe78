package com.dalralix.gumyocho.models.content

/**
 *  NCS asset content.
 *
 * @property identifier NCS asset identifier object.
 * @property metadata NCS asset metadata object.
 * @property fileSize Size of the file.
 */
data class NcsAsset(
    val identifier: Identifier.NcsAsset,

    val metadata: NcsAssetMetadata,

    val fileSize: Long
)
