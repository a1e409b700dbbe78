/*
 * Serializable model of an artefact document: JSON keys published_at and updated_at map to
 * published and updated, and the artefact's details sit in a nested document object.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "artefacts" is this class's serial name for polymorphic serialization, and schema defaults to
 * the same string.
 */
@Serializable
@SerialName("artefacts")
class NcsArtefactDTO(
    override val uri: String,
    override val identifier: String,
    override val revision: Int,
    override val hash: String,
    @SerialName("published_at") override val published: String,
    @SerialName("updated_at") override val updated: String,

    override val assets: List<NcsAssetDTO>,
    val document: ArtefactDocumentDTO,

    override val schema: String = "artefacts"
): NcsDocumentDTO() {
    /**
     * None of the five fields has a default, so decoding fails if any key is missing.
     */
    @Serializable
    class ArtefactDocumentDTO(
        val name: Map<String, String>,
        val caption: Map<String, String>,
        val artwork: Map<String, String>,
        val icon: String,
        val brand: String
    )
}
