/*
 * Models a conversation document as a list of scripts, each gated by a decision clause and made of
 * scenes holding one conversation line; only the nested script and scene types carry the
 * serialization annotation.
 */
package com.dalralix.gumyocho.models.content

import com.dalralix.gumyocho.models.decisions.NcsDecisionClause
import kotlinx.serialization.Serializable

data class NcsConversation(
    override val identifier: Identifier.NcsDocument,
    override val metadata: NcsDocument.Metadata,
    val name: String?,
    val scripts: List<Script>
) : NcsDocument() {

    @Serializable
    data class Script(
        val name: String?,
        val condition: NcsDecisionClause,
        val scenes: List<Scene>,
    ) {
        enum class Emote {
            Happy,
            Joy,
            Exclamation,
            Laughter,
            Anger,
            Sadness,
            Surprise,
            Confusion
        }

        @Serializable
        data class Scene(
            val line: ConversationLine,
        )
    }
}
