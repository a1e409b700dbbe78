package com.dalralix.zombiesrunclient.playerdata.achievements.criteria;

/**
 * Enumerate the kinds of things which can be done with an argument.
 */
public interface CriterionOperationType {
    /**
     * The operator's key, as matched case-insensitively by the operator enums.
     */
    String getRawValue();
}
