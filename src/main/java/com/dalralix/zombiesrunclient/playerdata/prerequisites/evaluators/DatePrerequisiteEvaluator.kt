/*
 * Parses the string argument with the app's shared date formatter and compares the current time
 * against it. Whether the check passes depends on which side of that date now falls and on the
 * operator.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator
import com.dalralix.zombiesrunclient.ZRConstants
import java.util.Date

class DatePrerequisiteEvaluator :
    PrerequisiteExpressionEvaluator {
    override fun satisfied(expression: PrerequisiteExpression): Boolean {
        val dateString = expression.argument
        if (dateString is String) {
            val date = ZRConstants.DATE_FORMATTER.parseDateTime(dateString).toDate()

            // Before the date, only LESS_OR_EQUAL passes. After the date, only GREATER_OR_EQUAL
            // passes.
            when (Date().compareTo(date)) {
                -1 -> return PrerequisiteExpression.OPERATOR.getEnum(expression.operation) == PrerequisiteExpression.OPERATOR.LESS_OR_EQUAL
                1 -> return PrerequisiteExpression.OPERATOR.getEnum(expression.operation) == PrerequisiteExpression.OPERATOR.GREATER_OR_EQUAL

            }
            // An exact match, where compareTo gives 0, passes for any operator.
            return true
        }

        // A non-string argument fails.
        return false
    }

    companion object {
        const val expressionName = "date"
    }
}
