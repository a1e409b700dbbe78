/*
 * Models the outcome of evaluating decision clauses: a null failure means satisfied, otherwise the
 * Failure holds a state and the clauses involved. satisfied() returns one shared instance cast to
 * the caller's type parameter, while failed() wraps a state with one or several clauses. The merge
 * extension combines many results, keeping the first failure's state and concatenating the clauses
 * of every failure.
 */
package com.dalralix.gumyocho.models.decisions

import kotlinx.serialization.Serializable

@Serializable
class DecisionEvaluationResult<T : DecisionState>(
    val failure: Failure<T>?,
) {
    val isSatisfied: Boolean get() = this.failure == null
    val isFailure: Boolean get() = this.failure != null

    fun failureOrNull(): Failure<T>? = when {
        this.isSatisfied -> null
        else -> this.failure
    }

    @Serializable
    class Failure<T : DecisionState>(
        val state: T,
        val clauses: List<NcsDecisionClause>,
    )

    companion object {
        private val success = DecisionEvaluationResult<DecisionState>(null)

        fun <T : DecisionState> satisfied(): DecisionEvaluationResult<T> {
            @Suppress("UNCHECKED_CAST")
            return (this.success as DecisionEvaluationResult<T>)
        }

        fun <T : DecisionState> failed(
            state: T,
            clauses: List<NcsDecisionClause>,
        ): DecisionEvaluationResult<T> {
            return DecisionEvaluationResult(
                Failure(state, clauses)
            )
        }

        fun <T : DecisionState> failed(
            state: T,
            clause: NcsDecisionClause,
        ): DecisionEvaluationResult<T> {
            return DecisionEvaluationResult(
                Failure(state, listOf(clause))
            )
        }
    }
}

fun <T : DecisionState> Collection<DecisionEvaluationResult<T>>.merge(): DecisionEvaluationResult<T> =
        mapNotNull { it.failureOrNull() }
        .let { failures -> when {
            failures.isEmpty() -> DecisionEvaluationResult.satisfied()
            else -> DecisionEvaluationResult.failed(failures.first().state, failures.flatMap { it.clauses })
        } }
