/*
 * Compares the current hour of the day, 0 to 23, with a target hour given as a number or a numeric
 * string, using the expression's comparison operator. A null argument, an unparseable string or an
 * argument of another type makes the check fail.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluator_implementations;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator;
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl;
import com.dalralix.zombiesrunclient.ZRConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HourOfDayPrerequisiteEvaluator implements PrerequisiteExpressionEvaluator
{

    @NonNull
	static SimpleDateFormat hourFormat = new SimpleDateFormat("H",ZRConstants.DEFAULT_LOCALE);

	@Override
	public boolean satisfied(@NonNull PrerequisiteExpression expr)
	{
		Object argument = expr.getArgument();
		if(argument != null)
		{
			Calendar now = Calendar.getInstance();
			// The hour comes from formatting the current time with the 24-hour "H" pattern and
			// parsing it back, so 9:45 pm gives 21.
			int hour = Integer.valueOf(hourFormat.format(now.getTime()));

			PrerequisiteExpression.OPERATOR operator = PrerequisiteExpression.OPERATOR.getEnum(expr.getOperation());
			Integer targetHour = null;
			if(argument instanceof Number)
			{
				try
				{
					// Fractional numbers are truncated, so 7.9 becomes 7.
					targetHour = ((Number)argument).intValue();
				}
				catch(Exception e)
				{
					return false;
				}
			}
			else if(argument instanceof String)
			{
				try
				{
					targetHour = Integer.valueOf((String)argument);
				}
				catch(Exception e)
				{
					return false;
				}
			}

			return targetHour!=null && PrerequisitesEvaluatorImpl.evaluateOrder(operator, hour, targetHour);
		}

		return false;
	}
}
