/*
 * Holds a serializable "big tile" node, a kind of NcsNodeDTO with a reference, a label map, an
 * artwork string and optional child nodes, icons and visibility clause.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "big_tile" marks this class when it is encoded polymorphically as NcsNodeDTO.
 * Decoding fails if ref, label or artwork is missing, since those three have no defaults.
 */
@Serializable
@SerialName("big_tile")
class NcsBigTileDTO(
    override val schema: String = "big_tile",
    override val icons: List<IconDTO>? = null,
    @SerialName(value = "is_visible")
    override val isVisible: NcsDecisionClauseDTO? = null,
    @SerialName(value = "episode_style")
    override val episodeStyle: String = "default",
    @SerialName(value = "playable_sequence_mode")
    override val playableSequenceMode: String? = null,
    val nodes: List<NcsNodeDTO> = emptyList(),
    val ref: String,
    val label: Map<String, String>,
    val artwork: String,
) : NcsNodeDTO
