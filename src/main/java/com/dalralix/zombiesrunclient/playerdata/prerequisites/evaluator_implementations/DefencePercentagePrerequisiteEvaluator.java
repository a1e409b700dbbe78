/*
 * Compares the base's current defence, as a whole percentage, with the prerequisite argument,
 * using the expression's comparison operator. The resolved base is read from the observable on
 * each call, so the result follows the latest resolution. A failed resolution, a null argument, or
 * an argument that is neither a number nor an integer string makes the check fail.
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

public class DefencePercentagePrerequisiteEvaluator implements PrerequisiteExpressionEvaluator {

    private final Observable<Result<ResolvedBase, List<ResolverError>>> resolvedBase;

    public DefencePercentagePrerequisiteEvaluator(Observable<Result<ResolvedBase, List<ResolverError>>> resolvedBase) {
        this.resolvedBase = resolvedBase;
    }

    @Override
    public boolean satisfied(@NonNull PrerequisiteExpression expr) {
        Object argument = expr.getArgument();
        if (argument != null) {
            Result<ResolvedBase, List<ResolverError>> baseResult = this.resolvedBase.getCurrent();
            if(!baseResult.didSucceed()) {
                return false;
            }

            ResolvedBase base = baseResult.getValue();
            // Defence is scaled by 100 and truncated toward zero, so 0.456 becomes 45, not 46.
            int defencePercent = (int)(base.getMetrics().getDefence().getCurrent() * 100);

            PrerequisiteExpression.OPERATOR operator = PrerequisiteExpression.OPERATOR.getEnum(expr.getOperation());
            Integer percentage = null;
            if (argument instanceof Number) {
                try {
                    percentage = ((Number) argument).intValue();
                } catch (Exception e) {
                    return false;
                }
            } else if (argument instanceof String) {
                try {
                    // String arguments must parse as a whole number: "50" works, while "50.5" or
                    // "50%" fails the check.
                    percentage = Integer.valueOf((String) argument);
                } catch (Exception e) {
                    return false;
                }
            }

            // Arguments of any other type leave the percentage null and fail here.
            return percentage != null
                    && PrerequisitesEvaluatorImpl.evaluateOrder(operator, defencePercent, percentage);
        }

        return false;
    }
}
