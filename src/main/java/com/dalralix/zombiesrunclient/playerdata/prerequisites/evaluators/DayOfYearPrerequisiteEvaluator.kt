/*
 * Passes when today's month and day equal an argument written as month-day, such as "12-25".
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator
import java.util.Calendar

class DayOfYearPrerequisiteEvaluator :
    PrerequisiteExpressionEvaluator {
    override fun satisfied(expression: PrerequisiteExpression): Boolean {
        val dateString = expression.argument
        if (dateString is String) {
            // An argument with no "-" throws an index error, and non-numeric parts throw
            // NumberFormatException.
            val pair = dateString.split("-")
            // Calendar months are zero-based, so "12-25" gives month 11 and day 25.
            val month = java.lang.Integer.valueOf(pair[0]) - 1
            val day = java.lang.Integer.valueOf(pair[1])

            val today = Calendar.getInstance()
            return today[Calendar.MONTH] == month && today[Calendar.DAY_OF_MONTH] == day
        }

        return false
    }
}
