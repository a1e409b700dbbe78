/*
 * Describes an episode node for kotlinx.serialization, mapping snake_case keys onto NcsNodeDTO
 * properties; every field except episode has a default.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "episode" identifies this subtype whenever NcsNodeDTO values are serialized
 * polymorphically.
 */
@Serializable
@SerialName("episode")
class NcsNodeEpisodeDTO(
    override val schema: String = "episode",
    override val icons: List<IconDTO>? = null,
    @SerialName("is_visible") override val isVisible: NcsDecisionClauseDTO? = null,
    @SerialName("episode_style") override val episodeStyle: String = "default",
    @SerialName("playable_sequence_mode") override val playableSequenceMode: String? = null,
    val episode: String
): NcsNodeDTO
