/*
 * Compares the base's morale, as a whole percentage, with the expression's argument using the
 * expression's ordering operator. Morale is read from the current resolved-base result, and a
 * missing or failed result fails the check. The argument may be a Number or a numeric String.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators

import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl
import com.dalralix.errors.Result
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase
import com.dalralix.zombiesrunclient.base.resolvers.ResolverError

class MoralePercentagePrerequisiteEvaluator(
    private val resolvedBase: Observable<Result<ResolvedBase, List<ResolverError>>>
) : PrerequisiteExpressionEvaluator {
    override fun satisfied(expression: PrerequisiteExpression): Boolean {
        val argument = expression.argument ?: return false

        val result = resolvedBase.current
        // A null result or one that did not succeed counts as not satisfied, so nothing is
        // compared before the base resolves.
        if (result == null || !result.didSucceed()) {
            return false
        }

        val base = result.value
        val morale: Double = base?.metrics?.morale?.current ?: 0.0
        // Morale is scaled and truncated, not rounded: 0.756 becomes 75. A base without morale
        // metrics reads as 0.
        val moraleInt = (morale * 100).toInt()

        val operation = PrerequisiteExpression.OPERATOR.getEnum(expression.operation)
        var rhs: Int? = null
        if (argument is Number) {
            try {
                rhs = argument.toInt()
            } catch (ex: Exception) {
                return false
            }
        } else if (argument is String) {
            try {
                // Only whole-number strings parse: "40" gives 40, while "40.5" throws and fails
                // the check.
                rhs = Integer.parseInt(argument)
            } catch (ex: Exception) {
                return false
            }

        }

        // An argument that is neither a Number nor a String leaves rhs null, so the check fails.
        return rhs != null && PrerequisitesEvaluatorImpl.evaluateOrder(operation, moraleInt.toLong(), rhs.toLong())
    }
}
