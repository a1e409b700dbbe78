/*
 * Tests a prerequisite against the current population of the base, read from the latest
 * resolved-base result. The population is compared with the expression's argument under its
 * operator, with the population as the left operand of PrerequisitesEvaluatorImpl.evaluateOrder.
 * Each call reads the observable again. A null argument, a failed resolution or an argument that
 * cannot become an int gives false.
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

public class PopulationPrerequisiteEvaluator implements PrerequisiteExpressionEvaluator {

    private final Observable<Result<ResolvedBase, List<ResolverError>>> resolvedBase;

    public PopulationPrerequisiteEvaluator(Observable<Result<ResolvedBase, List<ResolverError>>> resolvedBase) {
        this.resolvedBase = resolvedBase;
    }

    @Override
    public boolean satisfied(@NonNull PrerequisiteExpression expression) {


        final Object argument = expression.getArgument();

        if(argument != null) {

            // The base is fetched only for a non-null argument, and a failed resolution stops the
            // check before getValue is called.
            Result<ResolvedBase, List<ResolverError>> base = this.resolvedBase.getCurrent();
            if (!base.didSucceed()) {
                return false;
            }

            // Population is an integer metric and is compared unchanged.
            int currentPopulation = base.getValue().getMetrics().getPopulation().getCurrent();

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
                    // A string such as "8" parses to 8 and is compared with, for instance, a
                    // population of 12 as evaluateOrder(operator, 12, 8). A string that does not
                    // parse returns false.
                    comparative = Integer.valueOf((String) argument);
                } catch (Exception e) {
                    return false;
                }
            }

            if (comparative != null) {
                return PrerequisitesEvaluatorImpl.evaluateOrder(operator, currentPopulation, comparative);
            }
        }

        // Covers a null argument and any argument type other than Number or String.
        return false;

    }
}
