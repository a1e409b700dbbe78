/*
 * Decides a supplies-collected prerequisite by parsing a "name:count" string argument, fetching
 * that supply's collected quantity from the statistics controller and comparing it to the count
 * with the expression's operator. A missing, non-String or malformed argument resolves to a Single
 * of false instead of an error.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.zombiesrunclient.playerdata.prerequisites.PrerequisiteExpressionFlowingEvaluator
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsController

import io.reactivex.Single

class SuppliesCollectedPrerequisiteEvaluator(val statisticsController: StatisticsController) : PrerequisiteExpressionFlowingEvaluator {

    companion object {
        const val expressionName = "suppliesCollected"
    }

    override fun satisfied(expression: PrerequisiteExpression): Single<Boolean> {

        val rawStringArgument = expression.argument as? String

        rawStringArgument?.let { stringArgument ->

            val components = stringArgument.split(":").toTypedArray()
            // More than two colon parts, as in "a:b:3", fails at once. With a single part, last()
            // is the same string as first(), so "medkit" is parsed as the count and falls back to
            // 0.
            if (components.isEmpty() || components.size > 2) return Single.just(false)

            //component 0 - name of the supply

            val supplyName = components.first()

            //component 1 - number of supplies that have to be collected

            val requiredSuppliesCount = components.last().toLongOrNull() ?: 0L
            val operator = PrerequisiteExpression.OPERATOR.getEnum(expression.operation)

            return statisticsController.fetchSupplyCollectedQuantity(supplyName).map {
                PrerequisiteFlowingEvaluatorImpl.evaluateOrder(operator, it.toLong(), requiredSuppliesCount.toLong())
            }

        }

        return Single.just(false)

    }
}
