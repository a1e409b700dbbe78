/*
 * Decision clause that names a decision by a plain string identifier, with the schema value
 * decision.
 */
package com.dalralix.gumyocho.models.decisions

import kotlinx.serialization.Serializable

@Serializable
data class DecisionClauseEpisodeDecision(
    val identifier: String,
) : NcsDecisionClause() {
    override val schema: String = "decision"
}
