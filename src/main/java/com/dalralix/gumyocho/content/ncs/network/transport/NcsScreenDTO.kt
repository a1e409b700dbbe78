/*
 * Describes the serialized form of a screens document: metadata fields that override those of
 * NcsDocumentDTO, plus a nested screen payload with its display window and sections.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization uses this serial name as the type discriminator value when decoding
 * polymorphically through NcsDocumentDTO.
 */
@SerialName("screens")
@Serializable
class NcsScreenDTO(
    override val uri: String,
    override val identifier: String,
    override val revision: Int,
    override val hash: String,
    @SerialName("published_at")
    override val published: String,
    @SerialName("updated_at")
    override val updated: String,
    override val assets: List<NcsAssetDTO>,
    val document: ScreenDocumentDTO,
) : NcsDocumentDTO() {

    override val schema: String = "screens"

    /**
     * Dates stay raw strings here, and brand defaults to null so input without it still decodes.
     */
    @Serializable
    class ScreenDocumentDTO(
        val screen: String,
        val title: String?,
        val locale: String,
        @SerialName("display_from")
        val displayFrom: String,
        @SerialName("display_until")
        val displayUntil: String,
        val sections: List<ScreenSectionDTO>,
        val brand: String? = null,
    )
}
