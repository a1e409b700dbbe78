package com.dalralix.coreutils.prerequisites;

/**
 * Decides one criterion of a {@link PrerequisiteExpression}.
 */
public interface PrerequisiteExpressionEvaluator {
    boolean satisfied(PrerequisiteExpression expression);
}
