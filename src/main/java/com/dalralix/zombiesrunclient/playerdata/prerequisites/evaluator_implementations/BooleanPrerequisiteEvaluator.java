/*
 * Prerequisite evaluator that ignores the expression and returns the answer fixed at construction,
 * so it can make a prerequisite always pass or always fail.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluator_implementations;

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator;

public class BooleanPrerequisiteEvaluator implements PrerequisiteExpressionEvaluator {

    private final boolean pass;

    public BooleanPrerequisiteEvaluator(boolean pass) {
        this.pass = pass;
    }

    @Override
    public boolean satisfied(PrerequisiteExpression expr) {
        return pass;
    }
}
