/*
 * Checks a prerequisite against the base's current morale as a whole percentage, read from the
 * latest resolved-base result. The expression supplies an operator and an argument. The morale
 * percentage goes to PrerequisitesEvaluatorImpl.evaluateOrder as the left operand and the argument
 * as the right. A null argument, a failed resolution or an argument that cannot be turned into an
 * int all give false.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluator_implementations;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator;
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl;
import com.dalralix.errors.Result;
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase;
import com.dalralix.zombiesrunclient.base.resolvers.ResolverError;

import java.util.List;

public class MoralePercentagePrerequisiteEvaluator implements PrerequisiteExpressionEvaluator {

    private final Observable<Result<ResolvedBase, List<ResolverError>>> resolvedBase;

    public MoralePercentagePrerequisiteEvaluator(Observable<Result<ResolvedBase, List<ResolverError>>> resolvedBase) {
        this.resolvedBase = resolvedBase;
    }

    @Override
    public boolean satisfied(@NonNull PrerequisiteExpression expression) {


        final Object argument = expression.getArgument();

        if(argument == null){
            return false;
        }

        // Only a successful result carries a base, so a failed resolution is turned away before
        // getValue is called.
        Result<ResolvedBase, List<ResolverError>> base = this.resolvedBase.getCurrent();
        if(!base.didSucceed()){
            return false;
        }

        // Morale is scaled by 100 and truncated, not rounded. 0.756 becomes 75, and 0.29 becomes
        // 28 because 0.29 * 100.0 is 28.999999999999996 in double arithmetic.
        int currentPercentage = (int)((double) base.getValue().getMetrics().getMorale().getCurrent() * 100.0);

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
                // A string such as "50" parses to 50, while text such as "50%" throws
                // NumberFormatException and the prerequisite fails.
                comparative = Integer.valueOf((String)argument);
            }catch (Exception e){
                return false;
            }
        }


        // comparative is still null when the argument is neither a Number nor a String, for
        // example a Boolean.
        if (comparative != null) {
            return PrerequisitesEvaluatorImpl.evaluateOrder(operator, currentPercentage, comparative);
        }else {
            return false;
        }


    }
}
