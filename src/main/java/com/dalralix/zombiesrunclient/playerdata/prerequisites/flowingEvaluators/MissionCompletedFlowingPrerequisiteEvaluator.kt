/*
 * Checks whether the mission named by the expression's string argument has ever been completed, as
 * reported by that mission's progress controller.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.zombiesrunclient.playerdata.prerequisites.PrerequisiteExpressionFlowingEvaluator
import com.dalralix.zombiesrunclient.playerdata.progress.PlayerProgressController

import io.reactivex.Single

class MissionCompletedFlowingPrerequisiteEvaluator(
  private val progress: PlayerProgressController
) : PrerequisiteExpressionFlowingEvaluator {
  override fun satisfied(expression: PrerequisiteExpression): Single<Boolean>
    = (expression.argument as? String).let { missionName ->
    when (missionName) {
      // A non-string argument gives false; otherwise each emitted controller is mapped to the
      // first value of its hasEverCompleted, and only the first result is kept, with a null value
      // or an empty stream giving false.
      null -> Single.just(false)
      else -> progress.getMissionProgressControllerObs(missionName)
      .toRxNullFiltered()
      .flatMapSingle { it.value?.hasEverCompleted?.first(false) ?: Single.just(false) }
      .first(false)
    }
  }

  companion object {
    const val expressionName = "missionsCompleted"
  }
}
