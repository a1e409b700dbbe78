/*
 * Wire shape of a collection document for kotlinx.serialization: metadata fields overriding
 * NcsDocumentDTO, with snake_case keys for the two timestamps, plus a nested body holding the
 * title and entries.
 */
package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "collections" is the same string as the schema value below.
 */
@Serializable
@SerialName("collections")
data class NcsCollectionDTO(
    override val uri: String,
    override val identifier: String,
    override val revision: Int,
    override val hash: String,
    @SerialName("published_at") override val published: String,
    @SerialName("updated_at") override val updated: String,
    override val references: List<NcsReferenceDTO>,
    override val assets: List<NcsAssetDTO>,
    val document: CollectionDocumentDTO,
) : NcsDocumentDTO() {

    // Serialized, but kept out of the constructor, copy, equals, hashCode and toString
    override val schema: String = "collections"

    /**
     * Only title and entries are required when decoding; subtitle, banner and introduction default
     * to null when absent.
     */
    @Serializable
    data class CollectionDocumentDTO(
        val title: String,
        val subtitle: String? = null,
        val banner: String? = null,
        val introduction: String? = null,
        val entries: List<NcsCollectionEntryDTO>
    )
}
