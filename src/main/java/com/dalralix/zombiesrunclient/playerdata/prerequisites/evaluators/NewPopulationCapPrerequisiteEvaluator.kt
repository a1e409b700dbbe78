/*
 * Compares the observed population cap, as a raw count with no scaling, with the expression's
 * argument using the expression's ordering operator. The argument may be a Number or a numeric
 * String, and anything else fails.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators

import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl

class NewPopulationCapPrerequisiteEvaluator(
    private val obsValue: Observable<Int>
) : PrerequisiteExpressionEvaluator {
    override fun satisfied(expression: PrerequisiteExpression): Boolean {
        val argument = expression.argument ?: return false
        // A missing current value reads as 0, so a "greater than" prerequisite fails until a cap
        // is observed.
        val popCap = obsValue.current ?: 0

        val operation = PrerequisiteExpression.OPERATOR.getEnum(expression.operation)

        val rhs: Int

        // Each branch assigns rhs or returns false. A Number 7.9 truncates to 7, while the string
        // "7.9" fails to parse.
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

        return PrerequisitesEvaluatorImpl.evaluateOrder(operation, popCap.toLong(), rhs.toLong())
    }
}
