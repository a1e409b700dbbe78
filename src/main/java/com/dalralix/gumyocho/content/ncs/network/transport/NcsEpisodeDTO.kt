/*
 * Serializable episode record that maps the published_at and updated_at JSON keys onto the shared
 * document fields and adds the episode-specific document payload.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("episodes")
@Serializable
class NcsEpisodeDTO(
    override val uri: String,
    override val identifier: String,
    override val revision: Int,
    override val hash: String,
    @SerialName("published_at")
    override val published: String,
    @SerialName("updated_at")
    override val updated: String,
    override val assets: List<NcsAssetDTO>,
    val document: EpisodeDocumentDTO,
) : NcsDocumentDTO() {
    /**
     * Matches the class serial name, episodes.
     */
    override val schema: String = "episodes"
}
