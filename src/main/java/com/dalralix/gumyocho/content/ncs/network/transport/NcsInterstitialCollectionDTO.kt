/*
 * Models an interstitial collection document for kotlinx.serialization: shared metadata and
 * assets, plus a payload listing interstitials.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name identifies this subtype of NcsDocumentDTO, and published and updated map to the
 * published_at and updated_at keys.
 */
@Serializable
@SerialName("interstitial_collections")
class NcsInterstitialCollectionDTO(
    override val uri: String,
    override val identifier: String,
    override val revision: Int,
    override val hash: String,
    @SerialName("published_at") override val published: String,
    @SerialName("updated_at") override val updated: String,
    override val assets: List<NcsAssetDTO>,
    val document: NcsInterstitialCollectionDocumentDTO
) : NcsDocumentDTO() {
    // Optional when decoding; only written when it differs from the default.
    override val schema: String = "interstitial_collections"

    /**
     * The payload is an object whose interstitials key holds the list.
     */
    @Serializable
    class NcsInterstitialCollectionDocumentDTO(
        val interstitials: List<NcsInterstitialDocumentDTO>
    )

    @Serializable
    class NcsInterstitialDocumentDTO(
        val title: Map<String, String>,
        val body: Map<String, String>,
        val banner: Map<String, String>,
        val documentName: String,
        val prerequisites: NcsPrerequisiteDTO
    )
}
