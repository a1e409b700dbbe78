/*
 * Decides a total-distance prerequisite by comparing the statistics controller's distance run
 * against a kilometre argument, using the expression's operator.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.zombiesrunclient.playerdata.prerequisites.PrerequisiteExpressionFlowingEvaluator
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsController

import io.reactivex.Single

class TotalKmRunPrerequisiteEvaluator(val statisticsController: StatisticsController): PrerequisiteExpressionFlowingEvaluator {
    companion object {
        const val expressionName = "totalKmRun"
    }

    override fun satisfied(expression: PrerequisiteExpression): Single<Boolean> {
        // A null, non-String or non-integer argument yields false here.
        val requiredAmount = (expression.argument as? String)?.toLongOrNull() ?: return Single.just(false)

        val operator = PrerequisiteExpression.OPERATOR.getEnum(expression.operation)
        // argument is given in kilometres, the statistic is compared in metres
        return statisticsController.totalDistanceRun.map {
            // An argument of "5" is compared against 5000. first(false) takes only the earliest
            // emitted distance, and yields false if the source completes without emitting.
            PrerequisiteFlowingEvaluatorImpl.evaluateOrder(operator, it, requiredAmount * 1000)
        }.first(false)
    }
}
