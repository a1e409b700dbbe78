/*
 * Describes a supply record decoded with kotlinx.serialization, taking timestamps from snake_case
 * keys and nesting its own fields under document.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class serial name, which kotlinx.serialization uses as the type discriminator in polymorphic
 * decoding.
 */
@SerialName("supplies")
@Serializable
class NcsSupplyDTO(
    override val uri: String,
    override val identifier: String,
    override val revision: Int,
    override val hash: String,
    @SerialName("published_at") override val published: String,
    @SerialName("updated_at") override val updated: String,
    override val assets: List<NcsAssetDTO>,
    val document: SupplyDocumentDTO
) : NcsDocumentDTO() {
    /**
     * Fixed to match the class serial name.
     */
    override val schema: String = "supplies"

    /**
     * Only currency and backgroundColor may be absent; any other missing field makes decoding
     * fail.
     */
    @Serializable
    class SupplyDocumentDTO(
        val name: Map<String, String>,
        val caption: Map<String, String>,
        val currency: String? = null,
        val singularName: Map<String, String>,
        val pluralName: Map<String, String>,
        val artwork: String,
        val backgroundColor: String? = null,
        val brand: String
    )
}
