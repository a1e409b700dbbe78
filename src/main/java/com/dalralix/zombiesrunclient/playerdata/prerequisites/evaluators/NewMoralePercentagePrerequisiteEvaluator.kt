/*
 * Compares the observed morale value, as a rounded whole percentage, with the expression's
 * argument using the expression's ordering operator. The argument may be a Number or a numeric
 * String. Any other type, or a string that does not parse, fails the check.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators

import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl

class NewMoralePercentagePrerequisiteEvaluator(
    private val obsValue: Observable<Double>
) : PrerequisiteExpressionEvaluator {
    override fun satisfied(expression: PrerequisiteExpression): Boolean {
        val argument = expression.argument ?: return false

        val morale = obsValue.current
        // Morale is rounded to the nearest percent, so 0.756 gives 76, where the resolved-base
        // morale check gives 75. A missing current value reads as 0.
        val moraleInt = Math.round((morale ?: 0.0) * 100).toInt()

        val operation = PrerequisiteExpression.OPERATOR.getEnum(expression.operation)

        val rhs: Int

        // Each branch either assigns rhs or returns false from satisfied, so rhs is always set
        // after the block.
        argument.apply {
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

        return PrerequisitesEvaluatorImpl.evaluateOrder(operation, moraleInt.toLong(), rhs.toLong())
    }
}
