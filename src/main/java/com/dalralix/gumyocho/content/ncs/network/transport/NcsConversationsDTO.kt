/*
 * Describes the serializable shape of a conversations document: shared metadata overridden from
 * NcsDocumentDTO, plus a body of scripts, each gated by a decision clause and made of scenes that
 * each hold one line.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("conversations")
class NcsConversationsDTO(
    override val uri: String,
    override val identifier: String,
    override val revision: Int,
    override val hash: String,
    @SerialName("published_at")
    override val published: String,
    @SerialName("updated_at")
    override val updated: String,
    override val assets: List<NcsAssetDTO>,
    val document: ConversationsDocumentDTO
): NcsDocumentDTO() {

    /**
     * Set in the class body, not the constructor, so every instance reports the schema
     * "conversations".
     */
    override val schema: String = "conversations"

    /**
     * The name may be absent from input and then defaults to null, but scripts must be present.
     */
    @Serializable
    class ConversationsDocumentDTO(
        val name: String? = null,
        val scripts: List<ScriptsDTO>
    )

    @Serializable
    class ScriptsDTO(
        val name: String? = null,
        val condition: NcsDecisionClauseDTO,
        val scenes: List<SceneDTO>
    )

    @Serializable
    class SceneDTO(
        val line: LineDTO
    )

}
