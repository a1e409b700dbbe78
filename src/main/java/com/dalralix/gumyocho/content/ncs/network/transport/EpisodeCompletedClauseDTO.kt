/*
 * Decision clause met by a completed episode, tagged "episodeCompleted" among NcsDecisionClauseDTO
 * subtypes for polymorphic serialization.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("episodeCompleted")
@Serializable
internal class EpisodeCompletedClauseDTO(
    val episode: String,
    override val schema: String = "episodeCompleted"
) : NcsDecisionClauseDTO
