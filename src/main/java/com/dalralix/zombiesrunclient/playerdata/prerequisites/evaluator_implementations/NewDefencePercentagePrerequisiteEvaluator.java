/*
 * Compares an observed fraction, scaled to a whole percentage, with the expression's argument
 * using the expression's operator. The observed value is read again on each call, so the result
 * follows its latest state. The percentage is the left operand and the argument the right. A null
 * argument, an argument of another type or a string that does not parse gives false.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluator_implementations;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator;
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl;

public class NewDefencePercentagePrerequisiteEvaluator implements PrerequisiteExpressionEvaluator {

    private final Observable<Double> obsValue;

    public NewDefencePercentagePrerequisiteEvaluator(Observable<Double> obsValue) {
        this.obsValue = obsValue;
    }

    @Override
    public boolean satisfied(@NonNull PrerequisiteExpression expression) {


        final Object argument = expression.getArgument();

        if(argument == null){
            return false;
        }

        // Math.round takes the nearest whole percentage and rounds halves up. 0.756 gives 76, and
        // 0.125 gives 13 because 12.5 rounds up.
        int currentPercentage = (int) Math.round(obsValue.getCurrent() * 100.0);

        PrerequisiteExpression.OPERATOR operator = PrerequisiteExpression.OPERATOR.getEnum(expression.getOperation());

        Integer comparative = null;

        if(argument instanceof Number) {
            try {
                // A Number argument is truncated toward zero by intValue, so 49.9 compares as 49.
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


        // Any argument type other than Number or String leaves comparative null, which counts as
        // unsatisfied.
        if (comparative != null) {
            return PrerequisitesEvaluatorImpl.evaluateOrder(operator, currentPercentage, comparative);
        }else {
            return false;
        }


    }
}
