/*
 * Describes one set of conditions as three groups: every ALL expression must pass, every NONE
 * expression must fail and at least one ANY expression must pass, as the evaluators apply them. An
 * optional identifier, frequency and period travel with the set, but the evaluators shown do not
 * read them. The constructor turns a null group into an empty list, so the getters never return
 * null and callers can iterate without checks.
 */
package com.dalralix.coreutils.prerequisites;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * Represents information about an entity's prerequisites
 *
 */
public class Prerequisites {
    private final List<PrerequisiteExpression> all;
    private final List<PrerequisiteExpression> any;
    private final List<PrerequisiteExpression> none;

    private final String identifier;    // will identify the prerequisite set
    private final FREQUENCY frequency;  // can be "always", "once", "never", "period"
    private final String frequencyPeriod;   // period used with the "period" frequency

    public Prerequisites(@Nullable List<PrerequisiteExpression> all, @Nullable List<PrerequisiteExpression> any, @Nullable List<PrerequisiteExpression> none) {
        // Shortcut for a set with no identifier, frequency or period.
        this(null, null, null, all, any, none);
    }

    public Prerequisites(@Nullable String identifier, @Nullable String frequency, @Nullable String frequencyPeriod, @Nullable List<PrerequisiteExpression> all, @Nullable List<PrerequisiteExpression> any, @Nullable List<PrerequisiteExpression> none) {
        this.identifier = identifier;
        // Matching ignores case, so "Once" gives ONCE; a frequency string that matches no key
        // throws IllegalArgumentException and construction fails.
        this.frequency = frequency == null ? null : FREQUENCY.getEnum(frequency);
        this.frequencyPeriod = frequencyPeriod;
        // A non-null list is stored as given, not copied, so later changes by the caller show
        // through; a null list becomes an immutable empty list.
        this.all = all == null ? Collections.emptyList() : all;
        this.any = any == null ? Collections.emptyList() : any;
        this.none = none == null ? Collections.emptyList() : none;
    }

    public enum TYPE {
        /**
         * Names the three groups and is used to tag which group a failed expression came from.
         */
        ALL, ANY, NONE
    }

    public enum FREQUENCY {
        ALWAYS("always"),
        ONCE("once"),
        NEVER("never"),
        PERIOD("period");

        /**
         * Same lookup as OPERATOR.getEnum: a key match that ignores case, and
         * IllegalArgumentException when nothing matches.
         */
        public static FREQUENCY getEnum(String targetValue) {
            for (FREQUENCY v : values()) {
                if (v.getValue().equalsIgnoreCase(targetValue)) {
                    return v;
                }
            }

            throw new IllegalArgumentException();
        }

        private String key;

        FREQUENCY(String key) {
            this.key = key;
        }

        public String getValue() {
            return key;
        }
    }

    @NonNull
    public List<PrerequisiteExpression> getAll() {
        return all;
    }

    @NonNull
    public List<PrerequisiteExpression> getAny() {
        return any;
    }

    public FREQUENCY getFrequency() {
        return frequency;
    }

    public String getFrequencyPeriod() {
        return frequencyPeriod;
    }

    public String getIdentifier() {
        return identifier;
    }

    @NonNull
    public List<PrerequisiteExpression> getNone() {
        return none;
    }

    /**
     * True only when all three groups are empty; identifier, frequency and period are not
     * considered.
     */
    public boolean isEmpty() {
        return all.isEmpty() && any.isEmpty() && none.isEmpty();
    }

    @NonNull
    public String toString() {
        // Groups are shown only by size; toStringAll prints the ALL expressions themselves.
        return Prerequisites.class.getSimpleName() + " { identifier:" + identifier + ", " +
                "frequency " + (frequency != null ? frequency.getValue() : "null") + ", " +
                "frequencyPeriod " + frequencyPeriod + ", " +
                "all " + (all != null ? all.size() : "null") + ", " +
                "any " + (any != null ? any.size() : "null") + ", " +
                "none " + (none != null ? none.size() : "null") + " }";
    }

    public String toStringAll() {
        // Prints only the ALL group, each expression on its own tab-indented line after the "ALL "
        // header.
        if (all.isEmpty()) {
            return "NO ALL PREREQS";
        }

        StringBuilder sb = new StringBuilder("ALL ");
        for (PrerequisiteExpression p : getAll()) {
            sb.append("\n\t*ALL* ").append(p.toString());
        }

        return sb.toString();
    }
}
