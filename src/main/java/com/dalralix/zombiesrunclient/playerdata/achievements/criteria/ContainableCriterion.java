/*
 * Achievement criterion for the contains operator over an argument of caller-chosen type. create
 * casts the expression's argument to the given class and builds the criterion. The constructor
 * captures the argument and operator in two closures: one reports the operator key, and the other
 * tests an observed value. The test is plain equality with the stored argument, not membership in
 * a collection.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements.criteria;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression;

public final class ContainableCriterion<Argument> implements AchievementCriterion {
    private static final String TAG = "ContainableCriterion";
    private static final boolean DLOG = false;

    private final Argument argument;

    @NonNull
    private final CriterionOperationType operationType;

    @NonNull
    private final Mapper<Argument, Boolean> comparator;

    private ContainableCriterion(final Argument argument, @NonNull final ContainableOperator operation) {
        this.argument = argument;
        this.operationType = new CriterionOperationType() {
            @Override
            public String getRawValue() {
                return operation.getValue();
            }
        };

        comparator = new Mapper<Argument, Boolean>() {
            @Nullable
            @Override
            public Boolean map(@Nullable Argument a) {
                // A null observed value gives null, not false, so callers can tell missing data
                // from a failed match.
                if (a == null)
                    return null;
                switch (operation) {
                    case CONTAINS:
                        // With argument "x", an observed "x" yields true and "y" yields false.
                        return argument.equals(a);
                    default:
                        return null;
                }
            }
        };
    }

    @Nullable
    public static <T extends Comparable<T>> ContainableCriterion<T> create(@NonNull Class<T> cls, @NonNull PrerequisiteExpression expression) {
        T arg;
        try {
            // An argument that is not an instance of cls, or an exception from
            // getArgument, yields null here.
            arg = cls.cast(expression.getArgument());
        } catch (Exception e) {
            return null;
        }
        // getEnum sits outside the try, so an unknown operation string throws
        // IllegalArgumentException to the caller instead of returning null.
        return new ContainableCriterion<>(arg, ContainableOperator.getEnum(expression.getOperation()));
    }

    @Nullable
    public Mapper<Argument, Boolean> getComparator() {
        return comparator;
    }

    @NonNull
    @Override
    public CriterionOperationType getOperation() {
        return operationType;
    }

    @Override
    public Argument getArgument() {
        return argument;
    }

    public enum ContainableOperator {
        CONTAINS("contains");
        private String key;

        ContainableOperator(String key) {
            this.key = key;
        }

        @NonNull
        public static ContainableOperator getEnum(String value) {
            // Matching ignores case; a null value matches nothing and throws.
            for (ContainableOperator v : values())
                if (v.getValue().equalsIgnoreCase(value)) return v;
            throw new IllegalArgumentException(value);
        }

        private String getValue() {
            return this.key;
        }
    }
}
