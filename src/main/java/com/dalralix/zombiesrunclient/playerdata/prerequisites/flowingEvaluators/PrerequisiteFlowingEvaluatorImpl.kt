/*
 * Evaluates prerequisite sets asynchronously by sending each expression to the evaluator
 * registered under its criterion string, then combining the per-expression results by the all,
 * none and any rules. Evaluators must be registered through addExpressionEvaluator before
 * evaluation, because result reads them from the shared map. Both isSatisfied and resultOf call
 * result for every expression. isSatisfied reduces everything to one Boolean, while resultOf lists
 * the expressions responsible for a failure, each tagged with its section.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.PrerequisiteExpressionFlowingEvaluator

import io.reactivex.Single

open class PrerequisiteFlowingEvaluatorImpl : PrerequisiteFlowingEvaluator {

    companion object {
        val TAG = "PrerequisitesFlowingEvaluatorImpl"

        /**
         * Handles only the two ordering operators and throws for any other. For example,
         * GREATER_OR_EQUAL with value 5 and identifier 3 gives true.
         */
        fun evaluateOrder(operator: PrerequisiteExpression.OPERATOR, value: Long, identifier: Long): Boolean {
            return when(operator) {
                PrerequisiteExpression.OPERATOR.GREATER_OR_EQUAL -> value >= identifier
                PrerequisiteExpression.OPERATOR.LESS_OR_EQUAL -> value <= identifier
                else -> throw RuntimeException("Unknown PrerequisiteExpression.OPERATOR!")
            }
        }
    }

    /**
     * Keyed by criterion. Registering the same criterion again replaces the earlier evaluator,
     * since HashMap.put overwrites.
     */
    protected var evaluators: HashMap<String, PrerequisiteExpressionFlowingEvaluator> = HashMap()

    constructor() {
    }

    fun addExpressionEvaluator(expression: String, evaluator: PrerequisiteExpressionFlowingEvaluator) {
        evaluators.put(expression, evaluator)
    }

    override fun isSatisfied(prerequisites: Prerequisites?): Single<Boolean> {
        // A null prerequisite set, or one with all three sections empty, counts as satisfied.
        if (prerequisites == null || (prerequisites.all.isEmpty() && prerequisites.none.isEmpty() && prerequisites.any.isEmpty())) {
            return Single.just(true)
        }

        // The reduce yields PASSED only if every result is PASSED, so UNKNOWN counts against the
        // section. An empty section emits nothing, and toSingle(true) turns that into a pass.
        val allRes = Single.merge(prerequisites.all.map(this::result))
            .reduce { res1, res2 ->
                if (res1 != PrerequisitesEvaluator.RESULT.PASSED || res2 != PrerequisitesEvaluator.RESULT.PASSED) { PrerequisitesEvaluator.RESULT.FAILED }
                else { PrerequisitesEvaluator.RESULT.PASSED }
            }
            .map { it == PrerequisitesEvaluator.RESULT.PASSED }
            .toSingle(true)

        // This yields true only when every none-expression FAILED. For example, [FAILED, UNKNOWN]
        // reduces to PASSED and maps to false. A single UNKNOWN is returned by reduce unchanged
        // and also maps to false.
        val noneRes = Single.merge(prerequisites.none.map(this::result))
            .reduce { res1, res2 ->
                if (res1 != PrerequisitesEvaluator.RESULT.FAILED || res2 != PrerequisitesEvaluator.RESULT.FAILED) { PrerequisitesEvaluator.RESULT.PASSED }
                else { PrerequisitesEvaluator.RESULT.FAILED }
            }
            .map { it == PrerequisitesEvaluator.RESULT.FAILED }
            .toSingle(true)

        // At least one PASSED is enough, so [FAILED, PASSED] gives true. UNKNOWN never counts as a
        // pass.
        val anyRes = Single.merge(prerequisites.any.map(this::result))
            .reduce { res1, res2 ->
                if (res1 == PrerequisitesEvaluator.RESULT.PASSED || res2 == PrerequisitesEvaluator.RESULT.PASSED) { PrerequisitesEvaluator.RESULT.PASSED }
                else { PrerequisitesEvaluator.RESULT.FAILED }
            }
            .map { it == PrerequisitesEvaluator.RESULT.PASSED }
            .toSingle(true)

        // The section Booleans are ANDed in completion order, which does not change the outcome.
        // The lambda's two names do not limit it to two sections.
        return Single.merge(allRes, noneRes, anyRes)
            .reduce { all, none -> (all && none) }
            .toSingle(true)
    }

    /**
     * A null expression, or one whose criterion has no registered evaluator, yields UNKNOWN rather
     * than an error.
     */
    override fun result(expression: PrerequisiteExpression?): Single<PrerequisitesEvaluator.RESULT> {
        return if (expression != null) {
            val evaluator = evaluators.get(expression.criterion)
            if (evaluator != null) {
                evaluator.satisfied(expression)
                    .map { satisfied -> if (satisfied) { PrerequisitesEvaluator.RESULT.PASSED } else { PrerequisitesEvaluator.RESULT.FAILED } }
            } else {
                Single.just(PrerequisitesEvaluator.RESULT.UNKNOWN)
            }
        } else {
            Single.just(PrerequisitesEvaluator.RESULT.UNKNOWN)
        }
    }

    override fun resultOf(prerequisites: Prerequisites?): Single<List<PrerequisitesEvaluator.FailedPrerequisiteExpression>> {
        if (prerequisites == null || (prerequisites.all.isEmpty() && prerequisites.none.isEmpty() && prerequisites.any.isEmpty())) {
            return Single.just(listOf())
        }

        // Box(null) marks a passing expression, so toList still receives one item per expression.
        // mapNotNull then keeps only the failures. Because of merge, their order follows
        // completion order.
        val allRes = Single.merge(
            prerequisites.all.map { expr ->
                result(expr).map { result ->
                    if (result != PrerequisitesEvaluator.RESULT.PASSED) {
                        Box(PrerequisitesEvaluator.FailedPrerequisiteExpression(Prerequisites.TYPE.ALL, expr))
                    } else {
                        Box(null)
                    }
                }
            }
        )
        .toList(prerequisites.all.size)
        .map { list -> list.mapNotNull { it.value } }

        // Any result other than FAILED is reported, including UNKNOWN.
        val noneRes = Single.merge(
            prerequisites.none.map { expr ->
                result(expr).map {result ->
                    if (result != PrerequisitesEvaluator.RESULT.FAILED) {
                        Box(PrerequisitesEvaluator.FailedPrerequisiteExpression(Prerequisites.TYPE.NONE, expr))
                    } else {
                        Box(null)
                    }
                }
            }
        )
            .toList(prerequisites.none.size)
            .map { list -> list.mapNotNull { it.value } }

        // The failures are kept only when every any-expression fails. For example, with 3
        // expressions of which 2 fail, the list is emptied.
        val anyRes = Single.merge(
            prerequisites.any.map { expr ->
                result(expr).map {result ->
                    if (result != PrerequisitesEvaluator.RESULT.PASSED) {
                        Box(PrerequisitesEvaluator.FailedPrerequisiteExpression(Prerequisites.TYPE.ANY, expr))
                    } else {
                        Box(null)
                    }
                }
            }
        )
            .toList(prerequisites.any.size)
            .map { list ->
                list.mapNotNull { it.value }.let {
                    //IMPORTANT: If any-Section of Prerequisites is satisfied, there won't be any failed expressions
                    if (it.size != prerequisites.any.size) { listOf() } else { it }
                }
            }

        // Concatenates the three failure lists. An empty section adds an empty list.
        return Single.merge(allRes, noneRes, anyRes)
            .reduce { all, none -> all + none }
            .toSingle(listOf())
    }
}
