/*
 * Immutable set of four integer bonuses (morale, defence, population, population cap) for a
 * structure, built from a benefits script or as all zeros. add and subtract return new instances
 * that combine the fields one by one, so totals can be accumulated without changing the inputs.
 * Two text views are derived from the sign of each field: a compact string of numbers and glyphs,
 * and a short English sentence capped at two phrases.
 */
package com.dalralix.zombiesrunclient.content.structures;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class StructureBenefits {
    private final int morale;
    private final int defence;
    private final int population;
    private final int populationCap;

    /**
     * Copies the script's four package-private fields directly, so the script must be non-null.
     */
    public StructureBenefits(final StructureBenefitsScript script) {
        this(script.morale, script.defence, script.population, script.populationCap);
    }

    private StructureBenefits(final int morale,
                              final int defence,
                              final int population,
                              final int populationCap) {
        this.morale = morale;
        this.defence = defence;
        this.population = population;
        this.populationCap = populationCap;
    }

    /**
     * All-zero benefits, a starting point for summing with add.
     */
    public StructureBenefits() {
        this(0, 0, 0, 0);
    }

    /**
     * Field-wise sum in plain int arithmetic; neither operand changes.
     */
    @NonNull
    public StructureBenefits add(@NonNull StructureBenefits other) {
        return new StructureBenefits(
                morale + other.morale,
                defence + other.defence,
                population + other.population,
                populationCap + other.populationCap
        );
    }

    /**
     * For defence and morale only the sign matters: each picks a fixed glyph pair that differs by
     * sign. Population and cap show their absolute value after an explicit + or -. Zero fields add
     * nothing, and the final trim drops the trailing spaces, so all-zero benefits give an empty
     * string.
     */
    @NonNull
    public String getBonusesIcons() {
        StringBuilder bonusBuilder = new StringBuilder();
        if (population > 0) {
            bonusBuilder.append(String.format("+%d \u00c2  ", population));
        } else if (population < 0) {
            bonusBuilder.append(String.format("-%d \u00c2  ", Math.abs(population)));
        }
        if (populationCap > 0) {
            bonusBuilder.append(String.format("+%d \u00c1  ", populationCap));
        } else if (populationCap < 0) {
            bonusBuilder.append(String.format("-%d \u00c1  ", Math.abs(populationCap)));
        }
        if (defence > 0) {
            bonusBuilder.append("\u00c3 \u00c4  ");
        } else if (defence < 0) {
            bonusBuilder.append("\u00c6 \u00c4  ");
        }
        if (morale > 0) {
            bonusBuilder.append("\u00c3 \u00c5  ");
        } else if (morale < 0) {
            bonusBuilder.append("\u00c6 \u00c5  ");
        }
        return bonusBuilder.toString().trim();
    }

    public int getDefence() {
        return defence;
    }

    public String getDescription() {
        final List<String> bonuses = new ArrayList<>();

        if (population > 0) {
            bonuses.add(String.format("adds %d population", population));
        } else if (population < 0) {
            bonuses.add(String.format("removes %d population", Math.abs(population)));
        }
        if (populationCap > 0) {
            bonuses.add(String.format("increases max. population by %d", populationCap));
        } else if (populationCap < 0) {
            bonuses.add(String.format("decreases max. population by %d", Math.abs(populationCap)));
        }
        if (defence > 0) {
            bonuses.add("increases defence");
        } else if (defence < 0) {
            bonuses.add("decreases defence");
        }
        if (morale > 0) {
            bonuses.add("increases morale");
        } else if (morale < 0) {
            bonuses.add("decreases morale");
        }
        // Keeps the first two phrases in the fixed order population, cap, defence, morale and adds
        // "more..." in place of the rest. For example, population 3, cap 5 and defence 1 gives
        // "Adds 3 population, increases max. population by 5, more...".
        if (bonuses.size() > 2) {
            while (bonuses.size() > 2) {
                bonuses.remove(bonuses.size() - 1);
            }
            bonuses.add("more...");
        }
        // Only the first character of the joined text is upper-cased; with no nonzero fields the
        // result is an empty string.
        return StringUtils.capitalize(StringUtils.join(bonuses, ", "));
    }

    public int getMorale() {
        return morale;
    }

    public int getPopulation() {
        return population;
    }

    public int getPopulationCap() {
        return populationCap;
    }

    /**
     * Field-wise difference, this minus other, for example removing one structure's benefits from
     * a running total.
     */
    @NonNull
    public StructureBenefits subtract(@NonNull StructureBenefits other) {
        return new StructureBenefits(
                morale - other.morale,
                defence - other.defence,
                population - other.population,
                populationCap - other.populationCap
        );
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("<").append(StructureBenefits.class.getSimpleName()).append("\n");
        builder.append("\tmoral:  ").append(morale).append("\n")
                .append("\tdef:    ").append(defence).append("\n")
                .append("\tpop:    ").append(population).append("\n")
                .append("\tpopcap: ").append(populationCap).append("\n")
                .append(">");
        return builder.toString();
    }

}
