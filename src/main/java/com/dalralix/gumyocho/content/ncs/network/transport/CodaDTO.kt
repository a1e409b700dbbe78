package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.Serializable

/**
 * Snapshot DTO: every field stays a JSON-literal [String] at this layer.
 * [audio] maps string keys to string values as they appear in the payload.
 */
@Serializable
class CodaDTO(
    val identifier: String,
    val audio: Map<String, String>,
)
