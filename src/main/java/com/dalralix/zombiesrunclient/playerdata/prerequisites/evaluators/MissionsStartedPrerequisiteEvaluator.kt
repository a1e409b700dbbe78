/*
 * Passes when the mission named by the string argument has ever been played, as reported by that
 * mission's progress controller in the player progress.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator
import com.dalralix.zombiesrunclient.playerdata.progress.PlayerProgressController

class MissionsStartedPrerequisiteEvaluator(
    private val progress: PlayerProgressController
) : PrerequisiteExpressionEvaluator {
    override fun satisfied(expression: PrerequisiteExpression): Boolean {
        val argument = expression.argument
        if (argument !is String) {
            return false
        }

        val missionCtl = progress.getMissionProgressController(argument)

        // An unknown mission id has no controller and counts as never played. A non-string
        // argument fails before any lookup.
        return if (missionCtl == null) false else missionCtl.hasEverPlayedCurrent
    }
}
