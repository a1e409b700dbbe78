/*
 * Decision clause naming an identifier, tagged "missionDecision" for polymorphic serialization;
 * schema defaults to that same tag.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("missionDecision")
@Serializable
internal class EpisodeDecisionClauseDTO(
    val identifier: String,
    override val schema: String = "missionDecision"
) : NcsDecisionClauseDTO
