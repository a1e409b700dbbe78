/*
 * Decides whether a mission prerequisite is met. It looks up that mission's progress controller
 * and reads whether the mission has ever been played. An argument that is not a string, or a
 * mission with no controller, yields false.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluator_implementations;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator;
import com.dalralix.zombiesrunclient.playerdata.progress.MissionProgressController;
import com.dalralix.zombiesrunclient.playerdata.progress.PlayerProgressController;

public class MissionsStartedPrerequisiteEvaluator implements PrerequisiteExpressionEvaluator {

    private final PlayerProgressController progress;

    public MissionsStartedPrerequisiteEvaluator(PlayerProgressController progress) {
        this.progress = progress;
    }

    @Override
    public boolean satisfied(@NonNull PrerequisiteExpression prerequisiteExpression) {
        Object argument = prerequisiteExpression.getArgument();
        if (argument instanceof String) {
            // The string argument is used unchanged as the lookup key. A null controller means no
            // progress is held for that key, and the call falls through to false.
            MissionProgressController controller = this.progress.getMissionProgressController((String)argument);
            if(controller != null){
                // The result is the current value of the observed played flag, so the answer
                // follows its latest state on each call.
                return controller.hasEverPlayed().getCurrent();
            }
        }
        return false;
    }
}
