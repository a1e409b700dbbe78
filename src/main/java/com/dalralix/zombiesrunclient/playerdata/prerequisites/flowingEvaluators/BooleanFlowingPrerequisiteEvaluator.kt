/*
 * Answers at once with the expression's string argument read as a boolean; any other argument type
 * gives false, and only "true", ignoring case, gives true.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.zombiesrunclient.playerdata.prerequisites.PrerequisiteExpressionFlowingEvaluator

import io.reactivex.Single

class BooleanFlowingPrerequisiteEvaluator : PrerequisiteExpressionFlowingEvaluator {
  override fun satisfied(expression: PrerequisiteExpression): Single<Boolean>
      = Single.just((expression.argument as? String)?.toBoolean() ?: false)

  companion object {
    const val expressionName = "boolean"
  }
}
