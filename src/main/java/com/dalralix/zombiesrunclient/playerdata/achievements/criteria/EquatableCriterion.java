/*
 * Achievement criterion for the equals operator over an argument of caller-chosen type; its mapper
 * reports whether an observed value equals the stored argument. One closure gives the operator key
 * and another does the test, and create builds an instance from a prerequisite expression.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements.criteria;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression;

public final class EquatableCriterion<Argument> implements AchievementCriterion {
    private static final String TAG = "EquatableCriterion";
    private static final boolean DLOG = false;

    private final Argument argument;

    @NonNull
    private final CriterionOperationType operationType;

    @NonNull
    private final Mapper<Argument, Boolean> comparator;

    private EquatableCriterion(final Argument argument, @NonNull final EquatableOperator operation) {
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
                // A null observed value gives null rather than false.
                if (a == null)
                    return null;
                switch (operation) {
                    case EQUALS:
                        // With argument 3, an observed 3 yields true and 4 yields false.
                        return argument.equals(a);
                    default:
                        return null;
                }
            }
        };
    }

    @Nullable
    public static <T extends Comparable<T>> EquatableCriterion<T> create(@NonNull Class<T> cls, @NonNull PrerequisiteExpression expression) {
        T arg;
        try {
            // Generic types are erased, so this unchecked cast does no runtime check; the catch
            // only handles exceptions thrown by getArgument, and a value of another type is stored
            // as is.
            arg = (T)expression.getArgument();
        } catch (Exception e) {
            return null;
        }
        // An operation other than equals (ignoring case) throws IllegalArgumentException here,
        // outside the try.
        return new EquatableCriterion<>(arg, EquatableOperator.getEnum(expression.getOperation()));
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

    public enum EquatableOperator {
        EQUALS("equals");
        private String key;

        EquatableOperator(String key) {
            this.key = key;
        }

        @NonNull
        public static EquatableOperator getEnum(String value) {
            for (EquatableOperator v : values())
                if (v.getValue().equalsIgnoreCase(value)) return v;
            throw new IllegalArgumentException(value);
        }

        private String getValue() {
            return this.key;
        }
    }
}
