/*
 * A serializable decision clause that groups a list of nested subclauses, identified by the schema
 * value "and".
 */
package com.dalralix.gumyocho.models.decisions

import kotlinx.serialization.Serializable

@Serializable
data class DecisionClauseAnd(
    val subclauses: List<NcsDecisionClause>
) : NcsDecisionClause() {
    override val schema: String = "and"
}
