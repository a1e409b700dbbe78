/*
 * Passes when the string argument equals the value held as the player's most recently completed
 * mission. That value is read from the progress controller on each call, so it reflects progress
 * made after this evaluator was built.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluator_implementations;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator;
import com.dalralix.zombiesrunclient.playerdata.progress.PlayerProgressController;

public class LastMissionCompletedPrerequisiteEvaluator implements PrerequisiteExpressionEvaluator {

    private final PlayerProgressController progress;

    public LastMissionCompletedPrerequisiteEvaluator(PlayerProgressController progress) {
        this.progress = progress;
    }

    @Override
    public boolean satisfied(@NonNull PrerequisiteExpression expr) {
        Object argument = expr.getArgument();
        if (argument instanceof String) {
            Box<String> completedMission = progress.getLastCompletedMission().getCurrent();
            // An absent box, or one with no value, fails the check, as does any non-string
            // argument.
            return completedMission != null && completedMission.valueNotNull() && argument.equals(completedMission.getValue());
        }
        return false;
    }
}
