/*
 * Decodes a news entry from JSON into the shared document fields, mapping the snake_case
 * published_at and updated_at keys and nesting the news content in NewsDocumentDTO.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "news" is this class's type label in kotlinx.serialization, and the schema
 * default lets the input omit that key.
 */
@Serializable
@SerialName("news")
class NcsNewsDTO(
    override val uri: String,
    override val identifier: String,
    override val revision: Int,
    override val hash: String,
    @SerialName("published_at")
    override val published: String,
    @SerialName("updated_at")
    override val updated: String,
    override val assets: List<NcsAssetDTO>,
    val document: NewsDocumentDTO,
    override val schema: String = "news",
) : NcsDocumentDTO() {
    /**
     * Only schema and title are required in the input, and every other field becomes null when
     * absent.
     */
    @Serializable
    class NewsDocumentDTO(
        val schema: String,
        val brand: String? = null,
        val title: Map<String, String>,
        val icons: List<IconDTO>? = null,
        val body: Map<String, String>? = null,
        val lead: Map<String, String>? = null,
        val url: String? = null,
        val banner: Map<String, String>? = null,
    )
}
