/*
 * Models the finish-episode action, a polymorphic EpisodeEventActionDTO subtype tagged
 * "finishEpisode", carrying only id and channel.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("finishEpisode")
class EpisodeEventFinishEpisodeActionDTO(
    override val id: String,
    override val channel: String
) : EpisodeEventActionDTO() {
    override val schema: String = "finishEpisode"
}
