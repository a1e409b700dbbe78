/*
 * Checks whether the most recently completed mission has the name given in the expression's string
 * argument.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.zombiesrunclient.playerdata.prerequisites.PrerequisiteExpressionFlowingEvaluator
import com.dalralix.zombiesrunclient.playerdata.progress.PlayerProgressController

import io.reactivex.Single

class LastMissionCompletedFlowingPrerequisiteEvaluator(
  private val progress: PlayerProgressController
) : PrerequisiteExpressionFlowingEvaluator {
  override fun satisfied(expression: PrerequisiteExpression): Single<Boolean>
    = (expression.argument as? String).let { missionName ->
    when (missionName) {
      // A non-string argument gives false; otherwise only the first value of
      // lastCompletedMissionRx is taken, and an empty stream is replaced by a Box holding null,
      // which matches no name.
      null -> Single.just(false)
      else -> progress.lastCompletedMissionRx
          .first(Box(null))
          .map { it.value == missionName }
    }
  }

  companion object {
    const val expressionName = "lastMissionCompleted"
  }
}
