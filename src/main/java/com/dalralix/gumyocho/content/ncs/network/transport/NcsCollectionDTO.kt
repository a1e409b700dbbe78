/*
 * Holds one collection record decoded by kotlinx.serialization, mapping published_at and
 * updated_at onto the shared document fields and nesting the collection body with its entries.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name matches the fixed schema value set below.
 */
@Serializable
@SerialName("collections")
class NcsCollectionDTO(
    override val uri: String,
    override val identifier: String,
    override val revision: Int,
    override val hash: String,
    @SerialName("published_at") override val published: String,
    @SerialName("updated_at") override val updated: String,
    override val assets: List<NcsAssetDTO>,
    val document: CollectionDocumentDTO
) : NcsDocumentDTO() {
    override val schema: String = "collections"

    /**
     * Title and entries are required, while the other keys may be absent and then decode as null.
     */
    @Serializable
    class CollectionDocumentDTO(
        val title: Map<String, String>,
        val slug: String? = null,
        val subtitle: Map<String, String>? = null,
        val banner: String? = null,
        val introduction: Map<String, String>? = null,
        val entries: List<NcsCollectionEntryDTO>
    )
}
