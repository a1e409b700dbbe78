/*
 * Holds the decoded form of an asset record, with its byte size read from the "size" key, sizes
 * keyed by string and a nested metadata object.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * ref, size, sizes, media and metadata have no defaults, so decoding fails without them; absent
 * fields with defaults become null.
 */
@Serializable
data class NcsAssetDTO(
    val ref: String,
    val path: String? = null,
    @SerialName("size") val fileSize: Long, // Mapped to 'size'
    val sizes: Map<String, Long>,
    val media: String,
    val metadata: NcsAssetMetadataDTO,
    val parentUri: String? = null,
    val parentLanguage: String? = null
) {
    /**
     * Every field defaults to null, so an empty metadata object decodes.
     */
    @Serializable
    class NcsAssetMetadataDTO(
        val width: Int? = null,
        val height: Int? = null,
        val duration: Double? = null,
        val vectorized: Boolean? = null
    )
}
