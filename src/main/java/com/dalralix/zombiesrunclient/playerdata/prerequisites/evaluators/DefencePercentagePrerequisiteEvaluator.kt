/*
 * Compares the current defence metric of the latest resolved base, as a whole percentage, against
 * a numeric argument using the expression's operator. The observable's current value is read at
 * call time, not subscribed to.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators

import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl
import com.dalralix.errors.Result
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase
import com.dalralix.zombiesrunclient.base.resolvers.ResolverError

class DefencePercentagePrerequisiteEvaluator(private val resolvedBase: Observable<Result<ResolvedBase, List<ResolverError>>>) :
    PrerequisiteExpressionEvaluator {
    override fun satisfied(expression: PrerequisiteExpression): Boolean {
        val value = expression.argument ?: return false

        // If no value has been produced yet, or the resolve failed, the check fails.
        val resolvedBase: Result<ResolvedBase, List<ResolverError>> =
            resolvedBase.current ?: return false

        if (!resolvedBase.didSucceed()) return false

        // A missing base, metrics or defence counts as 0.0.
        val actualDefenseValue = (resolvedBase.value?.metrics?.defence?.current ?: 0.0)
        // Converts the fraction to a percent by truncating. For example, 0.756 becomes 75.
        val actualDefenseInt = (actualDefenseValue * 100).toInt()

        val operator = PrerequisiteExpression.OPERATOR.getEnum(expression.operation)
        // Accepts a Number or a numeric string such as "50". Any other type, or an unparseable
        // string, fails.
        val checkValue = when (value) {
            is Number -> try { value.toInt()} catch (e: Exception) { return false }
            is String -> try { Integer.valueOf(value) } catch (e: Exception) { return false }
            else -> null
        } ?: return false

        // The actual percentage is the left operand and the argument is the right.
        return PrerequisitesEvaluatorImpl.evaluateOrder(operator, actualDefenseInt.toLong(), checkValue.toLong())
    }
}
