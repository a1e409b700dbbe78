/*
 * Reports whether the player has ever played the mission whose id is the expression argument. It
 * takes the first available mission progress controller, then the first value of its ever-played
 * flag.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.zombiesrunclient.playerdata.prerequisites.PrerequisiteExpressionFlowingEvaluator
import com.dalralix.zombiesrunclient.playerdata.progress.PlayerProgressController

import io.reactivex.Single

class MissionStartedFlowingPrerequisiteEvaluator(
        private val progress: PlayerProgressController
) : PrerequisiteExpressionFlowingEvaluator {
    override fun satisfied(expression: PrerequisiteExpression): Single<Boolean> {
        val missionId = expression.argument as? String ?: return Single.just(false)

        return progress.getMissionProgressControllerObs(missionId)
                .toRxNullFiltered()
                .flatMapSingle {
                    // A missing controller or flag counts as not played, and first(false) covers a
                    // flag stream that ends without emitting.
                    it.value?.hasEverPlayedRx?.first(false) ?: Single.just(false)
                }
                .first(false)
    }


    companion object {
        const val expressionName: String = "missionsStarted"
    }
}
