/*
 * Describes one screen node for kotlinx serialization, holding a uuid, title, credit and caption
 * string maps, an optional banner and brand, and child nodes typed as NcsNodeDTO, so screens can
 * nest.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under polymorphic NcsNodeDTO encoding, "screen" becomes the type discriminator. Only uuid and
 * title lack defaults, so decoding fails without them.
 */
@Serializable
@SerialName("screen")
class NcsNodeScreenDTO(
    override val schema: String = "screen",
    override val icons: List<IconDTO>? = null,
    @SerialName("is_visible")
    override val isVisible: NcsDecisionClauseDTO? = null,
    @SerialName("episode_style")
    override val episodeStyle: String = "default",
    @SerialName("playable_sequence_mode")
    override val playableSequenceMode: String? = null,
    val brand: String? = null,
    val uuid: String,
    val title: Map<String, String>,
    @SerialName("hide_title")
    val hideTitle: Boolean = false,
    val banner: String? = null,
    val credit: Map<String, String>? = null,
    val caption: Map<String, String>? = null,
    val nodes: List<NcsNodeDTO> = emptyList(),
) : NcsNodeDTO
