/*
 * Serializable model of a brand document, pairing the shared metadata fields overridden from
 * NcsDocumentDTO with a nested payload holding a name map plus banner and icon strings.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "brands" identifies this subclass in polymorphic serialization.
 */
@Serializable
@SerialName("brands")
class NcsBrandDTO(
    override val uri: String,
    override val identifier: String,
    override val revision: Int,
    override val hash: String,
    @SerialName("published_at") override val published: String,
    @SerialName("updated_at") override val updated: String,
    override val assets: List<NcsAssetDTO>,
    val document: BrandDocumentDTO,
) : NcsDocumentDTO() {
    /**
     * Fixed to the serial name's value, not taken from constructor input.
     */
    override val schema: String = "brands"

    @Serializable
    class BrandDocumentDTO(
        val name: Map<String, String>,
        val banner: String,
        val icon: String,
    )
}
