/*
 * The result of a decision check: satisfied, or each failed clause paired with a state.
 */
package com.dalralix.gumyocho.models.decisions

sealed class DecisionCheckResult {
    data class NotSatisfied(val failed: List<Pair<DecisionState, NcsDecisionClause>>) : DecisionCheckResult()
    object Satisfied : DecisionCheckResult()
}
