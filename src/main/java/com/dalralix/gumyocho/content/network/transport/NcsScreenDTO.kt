/*
 * Models a published "screens" content document read from the network, pairing the shared document
 * metadata with a screen body that holds a display window and sections.
 */
package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization uses this serial name as the type discriminator when the class is handled
 * polymorphically.
 */
@Serializable
@SerialName(value = "screens")
data class NcsScreenDTO(
    override val uri: String,
    override val identifier: String,
    override val revision: Int,
    override val hash: String,
    @SerialName(value = "published_at")
    override val published: String,
    @SerialName(value = "updated_at")
    override val updated: String,
    override val references: List<NcsReferenceDTO>,
    override val assets: List<NcsAssetDTO>,
    val document: ScreenDocumentDTO,
) : NcsDocumentDTO() {

    /**
     * Set in the class body rather than the constructor, so every instance reports the same schema
     * as the serial name.
     */
    override val schema: String = "screens"

    /**
     * Holds the screen body; the display bounds stay raw strings, and the title may be null.
     */
    @Serializable
    data class ScreenDocumentDTO(
        val screen: String,
        val title: String?,
        @SerialName(value = "display_from")
        val displayFrom: String,
        @SerialName(value = "display_until")
        val displayUntil: String,
        val sections: List<ScreenSectionDTO>,
    )
}
