/*
 * Checks whether the run setting for chases matches the boolean given as the expression's string
 * argument.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.zombiesrunclient.playerdata.prerequisites.PrerequisiteExpressionFlowingEvaluator
import com.dalralix.zombiesrunclient.settings.RunSettingsController

import io.reactivex.Single

class ChasesEnabledFlowingPrerequisiteEvaluator(
  val runSettingsController: RunSettingsController
) : PrerequisiteExpressionFlowingEvaluator {
  override fun satisfied(expression: PrerequisiteExpression): Single<Boolean>
      = (expression.argument as? String)?.toBoolean().let { chaseEnabled ->
        when (chaseEnabled) {
          // A non-string argument fails at once; otherwise only the first value of chasesEnabledRx
          // is compared, and a stream that completes empty gives false.
          null -> Single.just(false)
          else -> runSettingsController.chasesEnabledRx
              .map { it == chaseEnabled }
              .first(false)
        }
  }

  companion object {
    const val expressionName = "chasesEnabled"
  }
}
