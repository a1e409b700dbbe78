/*
 * Passes when today's weekday, formatted with pattern "E" in DEFAULT_LOCALE, equals the string
 * argument, ignoring case.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator
import com.dalralix.zombiesrunclient.ZRConstants
import java.text.SimpleDateFormat
import java.util.Calendar

class DayOfWeekPrerequisiteEvaluator :
    PrerequisiteExpressionEvaluator {
    override fun satisfied(expression: PrerequisiteExpression): Boolean {
        val dayName = expression.argument
        if (dayName is String) {
            val today = Calendar.getInstance()
            val todayName = dayFormat.format(today.time)
            return todayName.equals(dayName, ignoreCase = true)
        }

        return false
    }

    companion object {
        /**
         * Pattern "E" gives the short weekday form, so the argument must be written in that form
         * to match.
         */
        var dayFormat = SimpleDateFormat( "E", ZRConstants.DEFAULT_LOCALE )
    }
}
