/*
 * Decides prerequisites by looking up an expression evaluator registered under each expression's
 * criterion name and turning its yes/no answer into PASSED or FAILED. An expression whose
 * criterion has no registration is UNKNOWN. Such an expression never satisfies an ALL or NONE
 * entry and never counts as the passing ANY entry. isSatisfied stops at the first deciding
 * expression, while resultOf walks every group to collect all failures. evaluateOrder is a helper
 * that compares two longs by an OPERATOR.
 */
package com.dalralix.coreutils.prerequisites;

import androidx.annotation.Nullable;

import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.observable.Mapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrerequisitesEvaluatorImpl implements PrerequisitesEvaluator {
    public static final boolean DLOG_EVAL_ORDER = false;

    public static final String TAG = "PrerequisitesEvaluatorImpl";

    /**
     * Compares val1 against val2, so GREATER_OR_EQUAL with 5 and 3 gives true, and LESS_OR_EQUAL
     * with 5 and 3 gives false.
     */
    public static boolean evaluateOrder(PrerequisiteExpression.OPERATOR operator, long val1, long val2) {
        switch (operator) {
            case GREATER_OR_EQUAL:
                return val1 >= val2;

            case LESS_OR_EQUAL:
                return val1 <= val2;

            default:
                throw new RuntimeException("Unknown PrerequisiteExpression.OPERATOR!");
        }
    }

    /**
     * Keyed by criterion name, so each name maps to at most one evaluator.
     */
    protected HashMap<String, PrerequisiteExpressionEvaluator> evaluators = new HashMap<>();

    public void addExpressionEvaluator(String criterion, PrerequisiteExpressionEvaluator evaluator) {
        // Registering the same criterion again replaces the earlier evaluator.
        evaluators.put(criterion, evaluator);
    }

    @Override
    public boolean isSatisfied(@Nullable Prerequisites prerequisites) {
        // A null set has nothing to check and counts as satisfied.
        if (prerequisites == null) {
            return true;
        }

        for (PrerequisiteExpression e : prerequisites.getAll()) {
            if (!result(e).equals(RESULT.PASSED)) {
                return false;
            }
        }

        // NONE needs a definite FAILED, so UNKNOWN fails the set just as PASSED does.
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

        // Reached only when no ANY expression passed: true for an empty ANY list, false otherwise,
        // so ANY with results [FAILED, UNKNOWN] gives false.
        return prerequisites.getAny().isEmpty();
    }

    @Override
    public RESULT result(PrerequisiteExpression expression) {
        if (expression == null) {
            return RESULT.UNKNOWN;
        }

        // The lookup uses the exact criterion string and is case-sensitive.
        PrerequisiteExpressionEvaluator evaluator = evaluators.get(expression.getCriterion());
        if (evaluator != null) {
            return evaluator.satisfied(expression) ? RESULT.PASSED : RESULT.FAILED;
        }

        return RESULT.UNKNOWN;
    }

    @Override
    public List<FailedPrerequisiteExpression> resultOf(@Nullable Prerequisites prerequisites) {
        List<FailedPrerequisiteExpression> ret = new ArrayList<>();
        if (prerequisites == null) {
            return ret;
        }

        // Unlike isSatisfied, each group is checked in full, so the list holds every failure in
        // the order ALL, NONE, ANY.
        for (PrerequisiteExpression e : prerequisites.getAll()) {
            if (!result(e).equals(RESULT.PASSED)) {
                ret.add(new FailedPrerequisiteExpression(Prerequisites.TYPE.ALL, e));
            }
        }

        for (PrerequisiteExpression e : prerequisites.getNone()) {
            if (!result(e).equals(RESULT.FAILED)) {
                ret.add(new FailedPrerequisiteExpression(Prerequisites.TYPE.NONE, e));
            }
        }

        // the ANY group only fails when none of its expressions passed
        boolean anyPassed = false;
        for (PrerequisiteExpression e : prerequisites.getAny()) {
            if (result(e).equals(RESULT.PASSED)) {
                anyPassed = true;
                break;
            }
        }

        // With an empty ANY list, anyPassed stays false but the mapping adds nothing, so an empty
        // group reports no failure; if ANY holds [a, b] and neither passes, both are reported with
        // type ANY.
        if (!anyPassed) {
            ret.addAll(MapperUtils.map(prerequisites.getAny(), new Mapper<PrerequisiteExpression, FailedPrerequisiteExpression>() {
                @Override
                public FailedPrerequisiteExpression map(PrerequisiteExpression input) {
                    return new FailedPrerequisiteExpression(Prerequisites.TYPE.ANY, input);
                }
            }));
        }

        return ret;
    }
}
