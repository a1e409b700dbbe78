/*
 * Checks a prerequisite against the population cap of the base, taken from the latest
 * resolved-base result. The expression supplies an operator and an argument. The cap is the left
 * operand of PrerequisitesEvaluatorImpl.evaluateOrder and the argument the right. The prerequisite
 * fails on a null argument, a failed resolution, an argument that is neither Number nor String, or
 * a string that does not parse.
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

public class PopulationCapPrerequisiteEvaluator implements PrerequisiteExpressionEvaluator {

    private final Observable<Result<ResolvedBase, List<ResolverError>>> resolvedBase;

    public PopulationCapPrerequisiteEvaluator(Observable<Result<ResolvedBase, List<ResolverError>>> resolvedBase) {
        this.resolvedBase = resolvedBase;
    }

    @Override
    public boolean satisfied(@NonNull PrerequisiteExpression expression) {

        final Object argument = expression.getArgument();

        if(argument != null) {

            // The resolved base is read only once the argument is known to be non-null. A failed
            // result returns false before getValue is reached.
            Result<ResolvedBase, List<ResolverError>> base = this.resolvedBase.getCurrent();
            if (!base.didSucceed()) {
                return false;
            }

            // The cap comes from the base metrics as an integer and is compared without scaling.
            int currentPercentage = base.getValue().getMetrics().getPopulationCap().getCurrent();

            PrerequisiteExpression.OPERATOR operator = PrerequisiteExpression.OPERATOR.getEnum(expression.getOperation());

            Integer comparative = null;

            if(argument instanceof Number) {
                try {
                    // A fractional Number argument is truncated toward zero, so 10.7 compares as
                    // 10.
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
                // For example, a cap of 20 and an argument of "15" call evaluateOrder(operator,
                // 20, 15), and the operator decides the outcome.
                return PrerequisitesEvaluatorImpl.evaluateOrder(operator, currentPercentage, comparative);
            }
        }

        // Reached for a null argument, or when comparative was never set because the argument type
        // was unsupported.
        return false;

    }
}
