/*
 * Compares the current hour of the day with a numeric argument using the expression's operator.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl
import com.dalralix.zombiesrunclient.ZRConstants
import java.text.SimpleDateFormat
import java.util.Calendar

class HourOfDayPrerequisiteEvaluator :
    PrerequisiteExpressionEvaluator {
    override fun satisfied(expression: PrerequisiteExpression): Boolean {
        val hour = expression.argument ?: return false

        val date = Calendar.getInstance()
        // Pattern "H" gives the 24-hour hour, 0 to 23, so 9 pm reads as 21.
        val currentHour: Int = hourFormat.format( date.time ).toInt()

        val operator = PrerequisiteExpression.OPERATOR.getEnum(expression.operation)
        // Accepts a Number or a numeric string such as "6". Any other type, or an unparseable
        // string, returns false.
        val value = when (hour) {
            is Number -> try { hour.toInt()} catch (e: Exception) { return false }
            is String -> try { Integer.valueOf(hour) } catch (e: Exception) { return false }
            else -> null
        } ?: return false

        // The current hour is the left operand. For example, at 21 against 18, the operator
        // decides how the order 21 > 18 is judged.
        return PrerequisitesEvaluatorImpl.evaluateOrder(operator, currentHour.toLong(), value.toLong())
    }

    companion object {
        var hourFormat = SimpleDateFormat( "H", ZRConstants.DEFAULT_LOCALE )
    }
}
