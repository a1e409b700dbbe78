/*
 * Sealed serializable base for episode event actions; every subtype must supply id, channel and
 * schema.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.Serializable

@Serializable
sealed class EpisodeEventActionDTO {
    abstract val id: String
    abstract val channel: String
    abstract val schema: String
}
