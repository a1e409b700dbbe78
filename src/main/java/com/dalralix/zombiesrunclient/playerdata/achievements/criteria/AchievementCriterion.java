package com.dalralix.zombiesrunclient.playerdata.achievements.criteria;

/**
 * Limits what types achievements can depend on.
 */
public interface AchievementCriterion<Argument> {
    /**
     * The value that the operation is applied to.
     */
    Argument getArgument();

    CriterionOperationType getOperation();
}
