/*
 * Holds one line's text as a map keyed by string, together with the character and emote strings
 * that go with it.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.Serializable

@Serializable
class LineDTO(
    val character: String,
    val emote: String,
    val text: Map<String, String>,
)
