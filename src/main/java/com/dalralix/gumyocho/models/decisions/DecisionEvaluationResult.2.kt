package com.dalralix.gumyocho.models.decisions

/**
 * An empty collection counts as satisfied. A failure carries the first failure's state and every
 * failing clause in order.
 */
fun <T : DecisionState> Collection<DecisionEvaluationResult<T>>.merge(): DecisionEvaluationResult<T> =
        mapNotNull { it.failureOrNull() }
        .let { failures -> when {
            failures.isEmpty() -> DecisionEvaluationResult.satisfied()
            else -> DecisionEvaluationResult.failed(failures.first().state, failures.flatMap { it.clauses })
        } }
