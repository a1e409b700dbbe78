/*
 * Describes a trophy entry received over the network, decoded with kotlinx.serialization into the
 * shared document fields plus a nested body with text maps, episodes, prices and commentary lines.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoded polymorphically through NcsDocumentDTO, the "trophies" serial name selects this
 * subclass; schema falls back to the same string when absent from the input.
 */
@Serializable
@SerialName("trophies")
class NcsTrophyDTO(
    override val uri: String,
    override val identifier: String,
    override val revision: Int,
    override val hash: String,
    @SerialName("published_at")
    override val published: String,
    @SerialName("updated_at")
    override val updated: String,
    override val assets: List<NcsAssetDTO>,
    val document: TrophyDocumentDTO,
    override val schema: String = "trophies",
) : NcsDocumentDTO() {

    /**
     * Only shopCommentary may be missing and then decodes to null; every other field here is
     * required, so its absence fails decoding.
     */
    @Serializable
    class TrophyDocumentDTO(
        val name: Map<String, String>,
        @SerialName("short_description")
        val shortDescription: Map<String, String>,
        @SerialName("long_description")
        val longDescription: Map<String, String>,
        val artwork: Map<String, String>,
        val episodes: List<String>,
        val price: List<PriceDTO>,
        val shopCommentary: LineDTO? = null,
        val trophyCommentary: LineDTO,
    )

    /**
     * A trophy may list several prices, each pairing a currency string with an integer quantity.
     */
    @Serializable
    class PriceDTO(
        val currency: String,
        val quantity: Int,
    )
}
