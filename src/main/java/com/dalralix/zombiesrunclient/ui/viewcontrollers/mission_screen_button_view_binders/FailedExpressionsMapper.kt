/*
 * Maps a selected mission to the list of its prerequisite expressions that fail. It does this by
 * handing the mission's prerequisites to the evaluator reached through the environment's player
 * manager.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionSpecifier

class FailedExpressionsMapper(private val environment: Environment) : Mapper<MissionSpecifier, List<PrerequisitesEvaluator.FailedPrerequisiteExpression>> {
    override fun map(input: MissionSpecifier): List<PrerequisitesEvaluator.FailedPrerequisiteExpression> {
        // The evaluator is fetched through the environment on every call rather than stored.
        return environment.playerManager.prerequisitesEvaluator.resultOf(input.mission.prerequisites)
    }
}
