/*
 * Serializable model for an "ads" document: the serial name tags it as this subtype of
 * NcsDocumentDTO, with shared metadata fields and a nested advert payload.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ads")
internal class NcsAdvertDTO(
    override val uri: String,
    override val identifier: String,
    override val revision: Int,
    override val hash: String,
    @SerialName("published_at") override val published: String,
    @SerialName("updated_at") override val updated: String,
    override val assets: List<NcsAssetDTO>,
    val document: AdvertDocumentDTO,
) : NcsDocumentDTO() {
    /**
     * Fixed to "ads", matching the serial name above.
     */
    override val schema: String = "ads"

    /**
     * The url and preRollClips fields default to null, so input may omit them; every other field
     * is required.
     */
    @Serializable
    internal class AdvertDocumentDTO(
        val icon: String,
        val title: String,
        val caption: String,
        val postRunCardMode: String,
        val url: String? = null,
        val preRollClips: List<String>? = null,
    )

}
