/*
 * Compares the resolved base's population cap, as a raw count, with the expression's argument
 * using the expression's ordering operator. The cap is read from the current resolved-base result,
 * and a missing or failed result fails the check. The argument may be a Number or a numeric
 * String.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators

import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl
import com.dalralix.errors.Result
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase
import com.dalralix.zombiesrunclient.base.resolvers.ResolverError

class PopulationCapPrerequisiteEvaluator(
    private val resolvedBase: Observable<Result<ResolvedBase, List<ResolverError>>>
) : PrerequisiteExpressionEvaluator {
    override fun satisfied(expression: PrerequisiteExpression): Boolean {
        val argument = expression.argument ?: return false

        val result = resolvedBase.current
        // A null result or one that did not succeed counts as not satisfied, so the check waits
        // for a successful resolve.
        if (result == null || !result.didSucceed()) {
            return false
        }

        val base = result.value
        // A base without population-cap metrics reads as 0, and no percentage scaling is applied.
        val popCap = base?.metrics?.populationCap?.current ?: 0

        val operation = PrerequisiteExpression.OPERATOR.getEnum(expression.operation)

        val rhs: Int?

        argument.apply {
            // Each branch assigns rhs or returns false from satisfied. A Number 10.7 truncates to
            // 10, while the string "10.7" fails to parse.
            rhs = if (this is Number) {
                try {
                    toInt()
                } catch (ex: Exception) {
                    return false
                }
            } else if (this is String) {
                try {
                    toString().toInt()
                } catch (ex: Exception) {
                    return false
                }

            } else {
                return false
            }
        }

        return rhs != null && PrerequisitesEvaluatorImpl.evaluateOrder(operation, popCap.toLong(), rhs.toLong())
    }
}
