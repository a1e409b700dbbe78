/*
 * Combines several evaluators into one by asking each, in the order added, until one gives a
 * definite answer for an expression. isSatisfied applies the all/none/any rules to that cascaded
 * per-expression result. resultOf instead gathers each evaluator's own failure list. With no
 * evaluator added, every expression is UNKNOWN.
 */
package com.dalralix.coreutils.prerequisites;

import java.util.ArrayList;
import java.util.List;

public class CascadingPrerequisiteEvaluator implements PrerequisitesEvaluator {
    private ArrayList<PrerequisitesEvaluator> prereqEvaluators = new ArrayList<>();

    public void addEvaluator(PrerequisitesEvaluator evaluator) {
        prereqEvaluators.add(evaluator);
    }

    @Override
    public boolean isSatisfied(Prerequisites prerequisites) {
        // A null set has no conditions, so it counts as satisfied.
        if (prerequisites == null) {
            return true;
        }

        for (PrerequisiteExpression e : prerequisites.getAll()) {
            // UNKNOWN fails here just as FAILED does, so an expression that no evaluator
            // recognises blocks the whole set.
            if (!result(e).equals(RESULT.PASSED)) {
                return false;
            }
        }

        for (PrerequisiteExpression e : prerequisites.getNone()) {
            if (!result(e).equals(RESULT.FAILED)) {
                return false;
            }
        }

        for (PrerequisiteExpression e : prerequisites.getAny()) {
            if (result(e).equals(RESULT.PASSED)) {
                return true;
            }
        }

        // Reached only when no ANY expression passed, so an empty ANY list gives true and a
        // non-empty one gives false.
        return prerequisites.getAny().isEmpty();
    }

    @Override
    public RESULT result(PrerequisiteExpression expression) {
        if (expression == null) {
            return RESULT.UNKNOWN;
        }

        // The first non-UNKNOWN answer wins, so when two evaluators handle the same criterion, the
        // one added earlier decides.
        for (PrerequisitesEvaluator evaluator : prereqEvaluators) {
            PrerequisitesEvaluator.RESULT result = evaluator.result(expression);
            if (result != RESULT.UNKNOWN) {
                return result;
            }
        }

        return RESULT.UNKNOWN;
    }

    @Override
    public List<FailedPrerequisiteExpression> resultOf(Prerequisites prerequisites) {
        List<FailedPrerequisiteExpression> ret = new ArrayList<>();
        // Lists are joined in the order the evaluators were added, without merging, so an
        // expression reported by several evaluators appears once for each; handling a null set is
        // left to each evaluator.
        for (PrerequisitesEvaluator evaluator : prereqEvaluators) {
            ret.addAll(evaluator.resultOf(prerequisites));
        }
        return ret;
    }
}
