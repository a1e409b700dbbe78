/*
 * Wraps exactly one nested decision clause in a serializable clause tagged "not".
 */
package com.dalralix.gumyocho.models.decisions

import kotlinx.serialization.Serializable

@Serializable
data class DecisionClauseNot(val subclause: NcsDecisionClause) : NcsDecisionClause() {
    override val schema: String = "not"
}
