/*
 * Checks that none of a mission list's missions has been played yet. It zips the player's unplayed
 * mission ids with the mission ids collected across all sections of the list, then tests that the
 * first contains all of the second.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import com.dalralix.zombiesrunclient.playerdata.prerequisites.PrerequisiteExpressionFlowingEvaluator
import com.dalralix.zombiesrunclient.playerdata.progress.PlayerProgressController
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsController

import io.reactivex.Single
import io.reactivex.functions.BiFunction

class MissionListUnplayedPrerequisiteEvaluator (
        private val contentManager: ContentManager,
        private val statisticsController: StatisticsController,
        private val progress: PlayerProgressController
) : PrerequisiteExpressionFlowingEvaluator {
    override fun satisfied(expression: PrerequisiteExpression): Single<Boolean> {
        // A non-string argument fails the prerequisite without touching any repository.
        val missionListKey = expression.argument as? String ?: return Single.just(false)


        // Both inputs are first values with empty-list defaults. If the list resolves to no
        // missions, containsAll is true, so the prerequisite passes.
        return Single.zip(
                statisticsController.unplayedMissionIds.first(listOf()),
                contentManager.missionListRepository.getMissionListFlow(missionListKey)
                        .flatMap { contentManager.missionListSectionRepository.getMissionListSectionsFlow(it.details.sectionIds.toHashSet()) }
                        .map { missionListSections -> missionListSections.map { it.details.missionWrappingIds }.flatten() }
                        .first(listOf()),
                BiFunction<List<String>, List<String>, Boolean> { unplayedMissionIds, missionListMissionIds ->
                    unplayedMissionIds.containsAll(missionListMissionIds)
                }
        )
    }


    companion object {
        const val expressionName: String = "missionListUnplayed"
    }
}
