/*
 * Serializable payload pairing an event id and trigger clause with optional actions and an
 * optional choose_random count.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class EpisodeEventDTO(
    val id: String,
    val trigger: NcsDecisionClauseDTO,
    val actions: List<EpisodeEventActionDTO>? = null,
    @SerialName("choose_random") val chooseRandom: Int? = null,
)
