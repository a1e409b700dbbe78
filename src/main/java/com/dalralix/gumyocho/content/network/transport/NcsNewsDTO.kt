/*
 * Decoded as the news subtype of NcsDocumentDTO; the published_at and updated_at keys fill
 * published and updated.
 */
package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A news document; body, lead, url and banner may be missing.
 */
@Serializable
@SerialName("news")
data class NcsNewsDTO(
    override val uri: String,
    override val identifier: String,
    override val revision: Int,
    override val hash: String,
    @SerialName("published_at")
    override val published: String,
    @SerialName("updated_at")
    override val updated: String,
    override val references: List<NcsReferenceDTO>,
    override val assets: List<NcsAssetDTO>,
    val document: NewsDocumentDTO,
) : NcsDocumentDTO() {

    /**
     * Set in the body, never passed in, and equal to the serial name above.
     */
    override val schema: String = "news"

    /**
     * Only schema and title lack defaults, so a document missing either fails decoding.
     */
    @Serializable
    data class NewsDocumentDTO(
        val schema: String,
        val title: String,
        val body: String? = null,
        val lead: String? = null,
        val url: String? = null,
        val banner: String? = null,
    )
}
