/*
 * Describes a series-list node for kotlinx serialization, carrying locale-keyed text maps and a
 * nested list of child nodes that can hold further nodes.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class serial name is the type tag when decoded polymorphically; only banner is required, so
 * missing keys fall back to null, "default" or an empty list.
 */
@Serializable
@SerialName("series_list")
class NcsNodeSeriesDTO(
    override val schema: String = "series_list",
    override val icons: List<IconDTO>? = null,
    @SerialName("is_visible") override val isVisible: NcsDecisionClauseDTO? = null,
    @SerialName("episode_style") override val episodeStyle: String = "default",
    @SerialName("playable_sequence_mode") override val playableSequenceMode: String? = null,
    val title: Map<String, String>? = null,
    val caption: Map<String, String>? = null,
    val banner: String,
    @SerialName("banner_widget") val bannerWidget: String? = null,
    @SerialName("training_info") val trainingInfo: Map<String, String>? = null,
    val credit: Map<String, String>? = null,
    val nodes: List<NcsNodeDTO> = emptyList()
) : NcsNodeDTO
