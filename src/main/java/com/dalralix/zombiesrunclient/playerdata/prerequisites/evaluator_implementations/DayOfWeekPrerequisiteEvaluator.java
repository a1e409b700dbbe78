/*
 * Passes a prerequisite when today's weekday, formatted with the short "E" pattern in the app's
 * default locale, matches the string argument, ignoring case.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluator_implementations;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator;
import com.dalralix.zombiesrunclient.ZRConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DayOfWeekPrerequisiteEvaluator implements PrerequisiteExpressionEvaluator
{

    @NonNull
	static SimpleDateFormat dayFormat = new SimpleDateFormat("E",ZRConstants.DEFAULT_LOCALE);

	@Override
	public boolean satisfied(@NonNull PrerequisiteExpression expr)
	{
		Object argument = expr.getArgument();
		// Non-string arguments never match.
		if(!(argument instanceof String)) return false; // Invalid day
		Calendar now = Calendar.getInstance();
		String dayString = dayFormat.format(now.getTime());
		// With an English default locale, for instance, a Wednesday formats as "Wed", so the
		// argument "wed" passes but "Wednesday" does not.
		return dayString.equalsIgnoreCase((String) argument);
	}
}
