/*
 * Decision clause that refers to an episode by its Identifier.NcsDocument, with the schema value
 * episodeCompleted.
 */
package com.dalralix.gumyocho.models.decisions

import com.dalralix.gumyocho.models.content.Identifier
import kotlinx.serialization.Serializable

@Serializable
data class DecisionClauseEpisodeCompleted(
    val episode: Identifier.NcsDocument,
) : NcsDecisionClause() {
    override val schema: String = "episodeCompleted"
}
