/*
 * Decides, as a one-shot Single, whether a mission list counts as completed. It zips three
 * first-value reads: the player's completed mission ids, the mission ids gathered from every
 * section of the list named by the expression argument, and the last completed mission. Each
 * source falls back to an empty value if it ends without emitting, so the zip always produces a
 * result.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import com.dalralix.zombiesrunclient.playerdata.prerequisites.PrerequisiteExpressionFlowingEvaluator
import com.dalralix.zombiesrunclient.playerdata.progress.PlayerProgressController
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsController

import io.reactivex.Single
import io.reactivex.functions.Function3

class MissionListCompletedPrerequisiteEvaluator(
    private val contentManager: ContentManager,
    private val statisticsController: StatisticsController,
    private val progress: PlayerProgressController
) : PrerequisiteExpressionFlowingEvaluator {
    override fun satisfied(expression: PrerequisiteExpression): Single<Boolean> {
        // A non-string argument makes the prerequisite fail at once, without querying any source.
        val missionListKey = expression.argument as? String ?: return Single.just(false)


        // Example: the sections yield a and b, and the completed ids are a, b and c. A last
        // completed mission of b gives true, one of c gives false, and an empty list always gives
        // false.
        return Single.zip(
            statisticsController.completedMissionIds.first(listOf()),
            contentManager.missionListRepository.getMissionListFlow(missionListKey)
                .flatMap { contentManager.missionListSectionRepository.getMissionListSectionsFlow(it.details.sectionIds.toHashSet()) }
                .map { missionListSections -> missionListSections.map { it.details.missionWrappingIds }.flatten() }
                .first(listOf()),
            progress.lastCompletedMissionRx.first(Box(null)),
            // Satisfied only when the last completed mission is in the list and every mission of the list is completed
            Function3<List<String>, List<String>, Box<String>, Boolean> { completedMissionIds, missionListMissionIds, currentMissionId ->
                if (currentMissionId.value == null)
                    false
                else
                    missionListMissionIds.contains(currentMissionId.value) && completedMissionIds.containsAll(
                        missionListMissionIds
                    )
            }
        )
    }


    companion object {
        const val expressionName: String = "missionListCompleted"
    }
}
