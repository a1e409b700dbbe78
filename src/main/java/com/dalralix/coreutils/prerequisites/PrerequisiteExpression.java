/*
 * Holds one condition as a criterion name, an operation string and an untyped argument, together
 * with the OPERATOR values that an operation string can be parsed into. All three values are fixed
 * at construction, and nothing here checks or converts them.
 */
package com.dalralix.coreutils.prerequisites;

import androidx.annotation.NonNull;

public class PrerequisiteExpression {
    private final String criterion;
    private final String operation;
    private final Object argument;

    public enum OPERATOR {
        LESS_OR_EQUAL("lessOrEqual"),
        GREATER_OR_EQUAL("greaterOrEqual");

        /**
         * Matches the key ignoring case, so "LESSOREQUAL" yields LESS_OR_EQUAL; a string that
         * matches no key, or null, throws IllegalArgumentException.
         */
        public static OPERATOR getEnum(String targetValue) {
            for (OPERATOR v : values()) {
                if (v.getValue().equalsIgnoreCase(targetValue)) {
                    return v;
                }
            }

            throw new IllegalArgumentException();
        }

        private String key;

        OPERATOR(String key) {
            this.key = key;
        }

        public String getValue() {
            return key;
        }
    }

    public PrerequisiteExpression(String criterion, String operation, Object argument) {
        this.criterion = criterion;
        // Stored as the raw string and not parsed into an OPERATOR here.
        this.operation = operation;
        this.argument = argument;
    }

    public Object getArgument() {
        return argument;
    }

    public String getCriterion() {
        return criterion;
    }

    public String getOperation() {
        return operation;
    }

    @NonNull
    public String toString() {
        return "PrerequisiteExpression { " +
                "criterion: " + criterion +
                ", operation: " + operation +
                ", argument: " + argument +
                " }";
    }
}
