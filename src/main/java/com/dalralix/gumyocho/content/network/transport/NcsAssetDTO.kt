/*
 * Serializable transport record for an asset, whose fileSize property is read from and written to
 * the JSON key "size", with a nested metadata object.
 */
package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NcsAssetDTO(
    val ref: String,
    val path: String,
    @SerialName("size") val fileSize: Long,
    val media: String,
    val metadata: NcsAssetMetadataDTO,
) {
    /**
     * Every field defaults to null, so decoding accepts metadata objects that omit any of these
     * keys.
     */
    @Serializable
    data class NcsAssetMetadataDTO(
        val width: Int? = null,
        val height: Int? = null,
        val duration: Long? = null,
        val vectorized: Boolean? = null
    )
}
