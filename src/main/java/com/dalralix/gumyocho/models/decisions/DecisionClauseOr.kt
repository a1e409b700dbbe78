/*
 * Holds a list of nested decision clauses in a serializable clause tagged "or".
 */
package com.dalralix.gumyocho.models.decisions

import kotlinx.serialization.Serializable

@Serializable
data class DecisionClauseOr(val subclauses: List<NcsDecisionClause>) : NcsDecisionClause() {
    override val schema: String = "or"
}
