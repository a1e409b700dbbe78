/*
 * Models a text-to-speech episode action that kotlinx polymorphic serialization identifies by the
 * "tts" discriminator value.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("tts")
 class EpisodeEventTTSActionDTO(
    override val id: String,
    override val channel: String,
    val text: Map<String, String>
) : EpisodeEventActionDTO() {
    /**
     * Fixed to the same value as the serial name.
     */
    override val schema: String = "tts"
}
