/*
 * Compares an observed integer with the expression's argument using the expression's operator. The
 * observable is read on every call and its value is used as is, with no scaling, as the left
 * operand of PrerequisitesEvaluatorImpl.evaluateOrder. A null argument, an argument that is
 * neither Number nor String, or a string that does not parse makes the prerequisite unsatisfied.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluator_implementations;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator;
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl;

public class NewPopulationCapPrerequisiteEvaluator implements PrerequisiteExpressionEvaluator {

    private final Observable<Integer> obsValue;

    public NewPopulationCapPrerequisiteEvaluator(Observable<Integer> obsValue) {
        this.obsValue = obsValue;
    }

    @Override
    public boolean satisfied(@NonNull PrerequisiteExpression expression) {

        final Object argument = expression.getArgument();

        if (argument != null) {

            // The observed integer is taken unchanged. With a value of 120 and an argument of
            // "100", evaluateOrder receives (operator, 120, 100).
            int currentPercentage = obsValue.getCurrent();

            PrerequisiteExpression.OPERATOR operator = PrerequisiteExpression.OPERATOR.getEnum(expression.getOperation());

            Integer comparative = null;

            if(argument instanceof Number) {
                try {
                    // intValue truncates fractional Numbers, so an argument of 99.9 compares as
                    // 99.
                    comparative = ((Number) argument).intValue();
                }catch (Exception e){
                    return false;
                }
            }else if (argument instanceof String) {
                try {
                    comparative = Integer.valueOf((String)argument);
                }catch (Exception e){
                    return false;
                }
            }

            if (comparative != null) {
                return PrerequisitesEvaluatorImpl.evaluateOrder(operator, currentPercentage, comparative);
            }
        }

        // Reached for a null argument, or for an argument whose type left comparative null.
        return false;

    }
}
