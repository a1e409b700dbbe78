/*
 * Serializable decision clause holding a count and a comparison operator, which defaults to Gt.
 */
package com.dalralix.gumyocho.models.decisions

import kotlinx.serialization.Serializable

@Serializable
data class DecisionClauseUnlockedTrophyCount(
    val count: Int,
    val operator: DecisionOperator = DecisionOperator.Gt,
) : NcsDecisionClause() {
    override val schema: String = "unlockedTrophyCount"
}
