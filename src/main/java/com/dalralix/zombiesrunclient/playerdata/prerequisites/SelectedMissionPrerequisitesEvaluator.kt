/*
 * Cascades a selectedMission check ahead of the general prerequisite evaluator for the given
 * context, so that expressions can test which mission is currently selected.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites

import android.content.Context

import com.dalralix.coreutils.prerequisites.CascadingPrerequisiteEvaluator
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.FunctionPrerequisiteExpressionEvaluator

class SelectedMissionPrerequisitesEvaluator(context: Context, missionId: String?) : CascadingPrerequisiteEvaluator() {
    init {
        addEvaluator(PrerequisitesEvaluatorImpl().apply {
            addExpressionEvaluator(
                "selectedMission",
                FunctionPrerequisiteExpressionEvaluator { v ->
                    val argument = ((v as PrerequisiteExpression).argument)
                    // Holds only for a String argument equal to missionId, ignoring case. With a
                    // null missionId it never holds.
                    argument is String && argument.equals(missionId, ignoreCase = true)
                }
            )
        })
        addEvaluator(GeneralPrerequisitiesEvaluator(context))
    }
}
