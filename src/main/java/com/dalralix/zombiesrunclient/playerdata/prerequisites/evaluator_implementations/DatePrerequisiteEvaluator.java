package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluator_implementations;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator;
import com.dalralix.zombiesrunclient.ZRConstants;

import java.util.Date;

  /**
   * Compares the current time with the argument date. It passes before the target for
   * LESS_OR_EQUAL and after it for GREATER_OR_EQUAL. Any operator passes at an exact match. A
   * non-string argument fails.
   */
  public class DatePrerequisiteEvaluator implements PrerequisiteExpressionEvaluator
{
	@Override
	public boolean satisfied(@NonNull PrerequisiteExpression expr)
	{
		Object argument = expr.getArgument();
		if (!(argument instanceof String)) return false; // Invalid day
        Date targetDate = ZRConstants.DATE_FORMATTER.parseDateTime((String) argument).toDate();
        int compare = new Date().compareTo(targetDate);
        switch (compare)
        {

            case -1:
            {
                // Date < TargetDate
                // Only passing operator for this case is OPERATOR.LESS_OR_EQUAL
                return PrerequisiteExpression.OPERATOR.getEnum(expr.getOperation()).equals(PrerequisiteExpression.OPERATOR.LESS_OR_EQUAL);
            }
            case 1:
            {
                // Date > TargetDate
                // Only passing operator for this case is OPERATOR.GREATER_OR_EQUAL
                return PrerequisiteExpression.OPERATOR.getEnum(expr.getOperation()).equals(PrerequisiteExpression.OPERATOR.GREATER_OR_EQUAL);
            }
            default: {
                // If the target date is equal today
                // all the operations are passing
                return true;
            }
        }
	}
}
