/*
 * Passes when a mission's recorded starting decision equals the expected one, with both taken from
 * a "missionId:decision" string argument. The mission's progress is looked up from the player
 * controller on each call.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluator_implementations;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator;
import com.dalralix.zombiesrunclient.playerdata.progress.MissionProgressController;
import com.dalralix.zombiesrunclient.playerdata.progress.PlayerProgressController;

public class MissionStartingDecisionPrerequisiteEvaluator implements PrerequisiteExpressionEvaluator
{
	private final PlayerProgressController progress;

	public MissionStartingDecisionPrerequisiteEvaluator(PlayerProgressController progress)
	{
		this.progress = progress;
	}

	@Override
	public boolean satisfied(@NonNull PrerequisiteExpression expr)
	{
		Object argument = expr.getArgument();
		if(argument instanceof String)
		{
			String[] parts = ((String)argument).split(":");
			// Exactly one colon is needed: "m1:left" checks mission m1 for the decision "left",
			// while "m1", "m1:" or "m1:a:b" fails.
			if(parts.length==2)
			{
				String missionId = parts[0];
				String expectedDecision = parts[1];
				MissionProgressController missionProgress = progress.getMissionProgressController(missionId);
				// An unknown mission, or one with no decision recorded yet, fails the check.
				if(missionProgress != null)
				{
					Box<String> decisionBox = missionProgress.getStartingDecision().getCurrent();
					String decision = null;
					if(decisionBox != null && decisionBox.valueNotNull())
					{
						decision = decisionBox.getValue();
					}
					return (decision != null && decision.equals(expectedDecision));
				}
			}
		}

		return false;
	}
}
