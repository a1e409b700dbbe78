/*
 * Raw benefit values for a structure, level or add-on, package-private so StructureBenefits can
 * read them directly; unset fields stay zero.
 */
package com.dalralix.zombiesrunclient.content.structures;

import androidx.annotation.NonNull;

public class StructureBenefitsScript {
    int morale;
    int defence;
    int population;
    int populationCap;

    @NonNull
    @Override
    public String toString() {
        return "**Benefit** \n\t morale= "+morale+", population= "+population
                +",\n\t populationCap= "+populationCap+", defence= "+defence;
    }
}
