/*
 * Serializable EpisodeEventActionDTO subtype carrying an id and channel, with a fixed schema
 * value.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("deferToInserts")
@Serializable
class EpisodeEventDeferToInsertsDTO(
    override val id: String,
    override val channel: String,
) : EpisodeEventActionDTO() {
    override val schema: String = "deferToInserts"
}
