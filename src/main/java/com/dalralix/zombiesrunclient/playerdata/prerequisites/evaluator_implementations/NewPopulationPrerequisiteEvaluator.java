/*
 * Checks a prerequisite against an observed integer count by comparing it with the expression's
 * argument under the expression's operator. Each call reads the observable's current value and
 * passes it as the left operand of PrerequisitesEvaluatorImpl.evaluateOrder. Number arguments are
 * truncated to int and string arguments are parsed. Any other case, including a null argument,
 * gives false.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluator_implementations;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator;
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl;

public class NewPopulationPrerequisiteEvaluator implements PrerequisiteExpressionEvaluator {

    private final Observable<Integer> obsValue;

    public NewPopulationPrerequisiteEvaluator(Observable<Integer> obsValue) {
        this.obsValue = obsValue;
    }

    @Override
    public boolean satisfied(@NonNull PrerequisiteExpression expression) {


        final Object argument = expression.getArgument();

        if(argument != null) {

            // The count is read only after the argument is known to be non-null, and it is
            // compared without any scaling.
            int currentPopulation = obsValue.getCurrent();

            PrerequisiteExpression.OPERATOR operator = PrerequisiteExpression.OPERATOR.getEnum(expression.getOperation());

            Integer comparative = null;

            if (argument instanceof Number) {
                try {
                    comparative = ((Number) argument).intValue();
                } catch (Exception e) {
                    return false;
                }
            } else if (argument instanceof String) {
                try {
                    // For example, an argument of "25" with a current value of 30 becomes
                    // evaluateOrder(operator, 30, 25). "twenty" fails parsing and returns false.
                    comparative = Integer.valueOf((String) argument);
                } catch (Exception e) {
                    return false;
                }
            }

            if (comparative != null) {
                return PrerequisitesEvaluatorImpl.evaluateOrder(operator, currentPopulation, comparative);
            }
        }

        // Covers a null argument and an argument of an unsupported type.
        return false;

    }

}
