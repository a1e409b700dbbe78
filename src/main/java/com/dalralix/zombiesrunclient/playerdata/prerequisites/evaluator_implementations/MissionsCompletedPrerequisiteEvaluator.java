/*
 * Passes when the player's progress controller reports the mission named by the string argument as
 * ever completed, read at the time of the call.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluator_implementations;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator;
import com.dalralix.zombiesrunclient.playerdata.progress.MissionProgressController;
import com.dalralix.zombiesrunclient.playerdata.progress.PlayerProgressController;

public class MissionsCompletedPrerequisiteEvaluator implements PrerequisiteExpressionEvaluator
{

	private final PlayerProgressController progress;

	public MissionsCompletedPrerequisiteEvaluator(PlayerProgressController progress)
	{
		this.progress = progress;
	}

	@Override
	public boolean satisfied(@NonNull PrerequisiteExpression expr)
	{
		Object argument = expr.getArgument();
		if(argument instanceof String)
		{
			MissionProgressController missionProgress = progress.getMissionProgressController((String) argument);
			// A non-string argument, or a mission name with no progress controller, fails the
			// check, so unknown missions count as not completed.
			if(missionProgress != null)
			{
				return missionProgress.hasEverCompleted().getCurrent();
			}
		}
		return false;
	}
}
