package com.dalralix.gumyocho.models.decisions

sealed class DecisionasdfEvaluationResult {
    /**
     * Each failing clause is paired with the state it was checked against.
     */
    data class NotSatisfied(val failed: List<Pair<DecisionState, NcsDecisionClause>>) : DecisionasdfEvaluationResult()
    object Satisfied : DecisionasdfEvaluationResult()
}
