/*
 * Serializable dialogue line pairing a character string and emote with localized text handled by a
 * custom serializer.
 */
package com.dalralix.gumyocho.models.content

import com.dalralix.gumyocho.models.serializers.LocalizedStringSerializer
import kotlinx.serialization.Serializable

@Serializable
data class ConversationLine(
    val character: String,
    val emote: NcsConversation.Script.Emote,

    @Serializable(with = LocalizedStringSerializer::class)
    val text: LocalizedString,
)
