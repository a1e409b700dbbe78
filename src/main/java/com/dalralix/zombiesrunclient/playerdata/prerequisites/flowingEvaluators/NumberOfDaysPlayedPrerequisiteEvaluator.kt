/*
 * Compares how many whole days have passed since the earliest recorded run with the count given as
 * the expression argument. The expression's operation is used as the comparison operator.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.zombiesrunclient.playerdata.prerequisites.PrerequisiteExpressionFlowingEvaluator
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsController

import io.reactivex.Single

class NumberOfDaysPlayedPrerequisiteEvaluator(
    val statisticsController: StatisticsController
) : PrerequisiteExpressionFlowingEvaluator {

    override fun satisfied(expression: PrerequisiteExpression): Single<Boolean> {
        val argument = expression.argument as? String
            ?: return Single.just(false)
        // toLong throws NumberFormatException for a non-numeric argument.
        val numberOfDays = argument.toLong()
        val operator = PrerequisiteExpression.OPERATOR.getEnum(expression.operation)

        return statisticsController.earliestRunDate.map { earliestTime ->

            if (earliestTime == 0L) {
                // A zero earliest time fails the check before any day count is computed.
                return@map false
            }
            val TIME_IN_A_DAY = 1000L * 60 * 60 * 24

            // Integer division floors the result: a first run 36 hours ago gives 129600000 /
            // 86400000 = 1 day.
            val days = (System.currentTimeMillis() - earliestTime) / (TIME_IN_A_DAY)
            PrerequisiteFlowingEvaluatorImpl.evaluateOrder(operator, days, numberOfDays)

        }.first(false)
    }


    companion object {
        const val expressionName: String = "daysPlayed"
    }
}
