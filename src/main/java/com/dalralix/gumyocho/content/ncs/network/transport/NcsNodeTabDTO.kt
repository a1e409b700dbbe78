/*
 * Describes a serializable tabs node: the shared node fields, three of them read from snake_case
 * keys, plus an ordered list of tabs, each naming a node and carrying a label map and banner.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("tabs")
class NcsNodeTabDTO(
    override val schema: String = "tabs",
    override val icons: List<IconDTO>? = null,
    @SerialName("is_visible")
    override val isVisible: NcsDecisionClauseDTO? = null,
    @SerialName("episode_style")
    override val episodeStyle: String = "default",
    @SerialName("playable_sequence_mode")
    override val playableSequenceMode: String? = null,
    val tabs: List<TabNode> = emptyList(),
) : NcsNodeDTO {
    /**
     * These properties have no defaults, so decoding a tab fails when node, label or banner is
     * absent.
     */
    @Serializable
    class TabNode(
        val node: String,
        val label: Map<String, String>,
        val banner: String,
    )
}
