/*
 * Adapts a supplied mapper into a prerequisite evaluator, so a check can be written as a function;
 * each call hands the expression to the mapper and returns its answer.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluator_implementations;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator;

public class FunctionPrerequisiteExpressionEvaluator implements PrerequisiteExpressionEvaluator {

    private final Mapper<PrerequisiteExpression,Boolean> mMapper;

    public FunctionPrerequisiteExpressionEvaluator(Mapper<PrerequisiteExpression,Boolean> mapper) {
        mMapper = mapper;
    }

    @Override
    public boolean satisfied(PrerequisiteExpression prerequisiteExpression) {
        return mMapper.map(prerequisiteExpression);
    }
}
