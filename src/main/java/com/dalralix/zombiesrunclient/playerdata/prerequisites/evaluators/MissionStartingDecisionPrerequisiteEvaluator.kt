/*
 * Checks whether a mission's starting decision matches a given one. The argument must be a string
 * of the form mission:decision. The mission's controller is looked up in the player progress, and
 * the check passes only when its current starting decision is set and equals the decision part.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator
import com.dalralix.zombiesrunclient.playerdata.progress.MissionProgressController
import com.dalralix.zombiesrunclient.playerdata.progress.PlayerProgressController

class MissionStartingDecisionPrerequisiteEvaluator(
    private val progress: PlayerProgressController
) : PrerequisiteExpressionEvaluator {
    override fun satisfied(expression: PrerequisiteExpression): Boolean {
        val argument = expression.argument
        if (argument !is String) {
            return false
        }
        // An argument with no colon, or with more than one, splits into a number of parts other
        // than 2 and fails; for example "m1:d2:x" gives three parts.
        val split = argument.split(":").toTypedArray()
        if (split.size != 2) {
            return false
        }
        val missionID = split[0]
        val decisionID = split[1]
        // An unknown mission id has no controller and fails the check at once.
        val missionProgress: MissionProgressController = progress.getMissionProgressController(missionID) ?: return false
        val currentDecision = missionProgress.startingDecisionCurrent
        // When valueNotNull() reports no current decision, the check fails instead of comparing.
        return if (currentDecision.valueNotNull()) currentDecision.value == decisionID else false
    }
}
