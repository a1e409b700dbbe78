/*
 * Contract for checking prerequisites: result rates one expression as PASSED, FAILED or UNKNOWN,
 * isSatisfied judges a whole set, and resultOf lists the expressions that kept a set from being
 * satisfied, each tagged with its group.
 */
package com.dalralix.coreutils.prerequisites;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface PrerequisitesEvaluator {
    /**
     * UNKNOWN means the evaluator cannot judge the expression, which lets a cascading caller ask
     * the next evaluator.
     */
    enum RESULT {
        PASSED,
        FAILED,
        UNKNOWN
    }

    /**
     * Pairs an expression with its group: for ALL it did not pass, for NONE it did not fail, and
     * for ANY no expression in its group passed.
     */
    class FailedPrerequisiteExpression {
        private Prerequisites.TYPE type;
        private PrerequisiteExpression expression;

        public FailedPrerequisiteExpression(Prerequisites.TYPE type, PrerequisiteExpression expression) {
            this.type = type;
            this.expression = expression;
        }

        public PrerequisiteExpression getExpression() {
            return expression;
        }

        public Prerequisites.TYPE getType() {
            return type;
        }

        @NonNull
        public String toString() {
            return "<" + FailedPrerequisiteExpression.class.getSimpleName() + " Type: " + type.toString() + ", " + expression.toString() + ">";
        }
    }

    boolean isSatisfied(@Nullable Prerequisites prerequisites);

    RESULT result(@Nullable PrerequisiteExpression expression);

    List<FailedPrerequisiteExpression> resultOf(@Nullable Prerequisites prerequisites);
}
