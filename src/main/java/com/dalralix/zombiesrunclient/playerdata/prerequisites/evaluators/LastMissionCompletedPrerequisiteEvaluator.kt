/*
 * Passes when the string argument equals the last completed mission value held by the progress
 * controller.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator
import com.dalralix.zombiesrunclient.playerdata.progress.PlayerProgressController

class LastMissionCompletedPrerequisiteEvaluator(private val progress: PlayerProgressController) :
    PrerequisiteExpressionEvaluator {
    override fun satisfied(expression: PrerequisiteExpression): Boolean {
        val argument = expression.argument

        if (argument is String) {
            // If no mission has been recorded yet, this gives null, which never equals a string,
            // so the check fails.
            return progress.lastCompletedMission.current?.value == argument
        }

        return false
    }

    companion object {
        const val expressionName = "lastMissionCompleted"
    }

}
