/*
 * Checks whether today, in the device's default calendar and time zone, falls on the month and day
 * given in the argument.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.zombiesrunclient.playerdata.prerequisites.PrerequisiteExpressionFlowingEvaluator

import io.reactivex.Single

import java.util.Calendar

class DayOfYearFlowingPrerequisiteEvaluator : PrerequisiteExpressionFlowingEvaluator {
  override fun satisfied(expression: PrerequisiteExpression): Single<Boolean> {
    // Argument is "month-day" with a 1-based month
    val m_d = (expression.argument as? String)?.split("-")?.toTypedArray() ?: return Single.just(false)
    // Calendar.MONTH counts from zero, so an argument of "3-14" is compared against month 2 and
    // day 14.
    val month = m_d[0].toInt() - 1
    val day = m_d[1].toInt()
    val calendar = Calendar.getInstance()
    return Single.just(calendar.get(Calendar.MONTH) == month && calendar.get(Calendar.DAY_OF_MONTH) == day)
  }

  companion object {
    const val expressionName = "dayOfYear"
  }
}
