/*
 * Describes an "activity_list" content node as kotlinx.serialization data: a title map plus nested
 * child nodes, with optional visibility clause, icons and display modes.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName below is the polymorphic type name used when this class is handled as an
 * NcsNodeDTO.
 */
@Serializable
@SerialName("activity_list")
internal class NcsNodeActivityDTO(
    override val schema: String = "activity_list",
    override val icons: List<IconDTO>? = null,
    @SerialName("is_visible") override val isVisible: NcsDecisionClauseDTO? = null,
    @SerialName("episode_style") override val episodeStyle: String = "default",
    @SerialName("playable_sequence_mode") override val playableSequenceMode: String? = null,
    val title: Map<String, String>,
    val nodes: List<NcsNodeDTO> = emptyList(),
) : NcsNodeDTO
