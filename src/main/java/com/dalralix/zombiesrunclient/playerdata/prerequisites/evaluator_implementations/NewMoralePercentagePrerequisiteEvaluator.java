/*
 * Tests a prerequisite against the current observed morale fraction, turned into a whole
 * percentage. The comparison uses the operator and argument carried by the expression. Each call
 * reads the observable afresh and passes the percentage as the left operand of
 * PrerequisitesEvaluatorImpl.evaluateOrder. A missing argument, an unparseable string or an
 * argument of another type returns false.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluator_implementations;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator;
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl;

public class NewMoralePercentagePrerequisiteEvaluator implements PrerequisiteExpressionEvaluator {

    private final Observable<Double> obsValue;

    public NewMoralePercentagePrerequisiteEvaluator(Observable<Double> obsValue) {
        this.obsValue = obsValue;
    }

    @Override
    public boolean satisfied(@NonNull PrerequisiteExpression expression) {


        final Object argument = expression.getArgument();

        if(argument == null){
            return false;
        }

        // The value is rounded to the nearest percent, not truncated. 0.756 gives 76 and 0.754
        // gives 75.
        int currentPercentage = (int) Math.round(this.obsValue.getCurrent() * 100.0);

        PrerequisiteExpression.OPERATOR operator = PrerequisiteExpression.OPERATOR.getEnum(expression.getOperation());

        Integer comparative = null;

        if(argument instanceof Number) {
            try {
                comparative = ((Number) argument).intValue();
            }catch (Exception e){
                return false;
            }
        }else if (argument instanceof String) {
            try {
                // A string argument must be a plain integer such as "40". Anything that
                // Integer.valueOf rejects, such as "40.5", ends the check with false.
                comparative = Integer.valueOf((String)argument);
            }catch (Exception e){
                return false;
            }
        }


        // comparative is still null only when the argument was neither a Number nor a String.
        if (comparative != null) {
            return PrerequisitesEvaluatorImpl.evaluateOrder(operator, currentPercentage, comparative);
        }else {
            return false;
        }


    }
}
