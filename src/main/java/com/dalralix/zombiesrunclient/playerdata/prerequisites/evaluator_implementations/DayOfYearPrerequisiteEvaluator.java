/*
 * Passes when today's month and day match a "month-day" string argument; an argument that is not a
 * string fails.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluator_implementations;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator;

import java.util.Calendar;

public class DayOfYearPrerequisiteEvaluator implements PrerequisiteExpressionEvaluator
{

	@Override
	public boolean satisfied(@NonNull PrerequisiteExpression expr)
	{
		Object argument = expr.getArgument();
		if(argument instanceof String)
		{
			String[] dayOfYearSplit = ((String)argument).split("-");
			// The month is compared with Calendar.MONTH, which counts from 0, so "0-1" matches
			// January 1st and "1-1" matches February 1st. A string with no dash or with
			// non-numeric parts throws instead of returning false.
			int targetMonth = Integer.valueOf(dayOfYearSplit[0]);
			int targetDay = Integer.valueOf(dayOfYearSplit[1]);
			Calendar now = Calendar.getInstance();
			return now.get(Calendar.MONTH) == targetMonth && now.get(Calendar.DATE) == targetDay;
		}
		else
		{
			return false;
		}
	}
}
