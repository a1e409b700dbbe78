/*
 * Serializable clip-playback event action that carries string-keyed clip and title maps, with
 * optional alternate title, summary, exercise and short code fields.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("clipPlayback")
class EpisodeEventClipActionDTO(
    override val id: String,
    override val channel: String,
    val clip: Map<String, String>,
    val title: Map<String, String>,
    val titleNoSpoilers: Map<String, String>? = null,
    val summary: Map<String, String>? = null,
    val exercise: String? = null,
    val shortCode: String? = null,
) : EpisodeEventActionDTO() {
    override val schema: String = "clipPlayback"
}
