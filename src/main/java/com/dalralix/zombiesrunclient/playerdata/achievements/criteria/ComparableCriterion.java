/*
 * Numeric achievement criterion built from a prerequisite expression whose argument is a Double
 * and whose operation names a comparison. The constructor captures the argument and operator in
 * two closures: one reports the operator key, and the other scores an observed value against the
 * argument. create returns null when the argument is not a Double, while an unrecognised operation
 * string throws IllegalArgumentException from getEnum.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements.criteria;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression;

public final class ComparableCriterion implements AchievementCriterion<Double> {
    private static final String TAG = "ComparableCriterion";
    private static final boolean DLOG = false;

    @NonNull
    private final Double argument;

    @NonNull
    private final CriterionOperationType operationType;

    @NonNull
    private final Mapper<Double, Double> comparator;

    private ComparableCriterion(@NonNull final Double arg, @NonNull final ComparableOperator operation) {
        argument = arg;
        operationType = new CriterionOperationType() {
            @Override
            public String getRawValue() {
                return operation.getValue();
            }
        };

        comparator = new Mapper<Double, Double>() {
            @Nullable
            @Override
            public Double map(@Nullable Double dbl) {
                // No observed value gives no score, rather than 0.
                if (dbl == null)
                    return null;
                switch (operation) {
                    case LESS_OR_EQUAL:
                        // Pass/fail score: with argument 5, value 3 gives 1.0 and value 7 gives
                        // 0.0.
                        return (dbl.compareTo(arg) <= 0) ? 1.0d : 0.0d;
                    case GREATER_OR_EQUAL:
                        // Progress score equal to value divided by argument, capped at 1: with
                        // argument 10, value 4 gives 1 - 6/10 = 0.4, and value 15 gives 1.5,
                        // clamped to 1.0.
                        return Math.min(1.0d, 1.0 - (arg - dbl) / arg);
                    default:
                        return null;
                }
            }
        };
    }

    @Nullable
    public static ComparableCriterion create(PrerequisiteExpression expression) {
        Double arg;
        try {
            arg = (Double) expression.getArgument();
        } catch (ClassCastException e) {
            return null;
        }
        return new ComparableCriterion(arg, ComparableOperator.getEnum(expression.getOperation()));
    }

    @Nullable
    public Mapper<Double, Double> getComparator() {
        return comparator;
    }

    @NonNull
    @Override
    public CriterionOperationType getOperation() {
        return operationType;
    }

    @NonNull
    @Override
    public Double getArgument() {
        return argument;
    }

    public enum ComparableOperator {
        LESS_OR_EQUAL("lessOrEqual"),
        GREATER_OR_EQUAL("greaterOrEqual");
        private String key;

        ComparableOperator(String key) {
            this.key = key;
        }

        @NonNull
        public static ComparableOperator getEnum(String value) {
            // Matching ignores case, so lessorequal selects LESS_OR_EQUAL; a null value matches
            // nothing and throws.
            for (ComparableOperator v : values())
                if (v.getValue().equalsIgnoreCase(value)) return v;
            throw new IllegalArgumentException(value);
        }

        private String getValue() {
            return this.key;
        }
    }
}
