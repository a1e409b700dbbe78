/*
 * Immutable materials and supplies cost, built from a cost script, from explicit values or as
 * zero, with a static add that sums two costs into a new instance.
 */
package com.dalralix.zombiesrunclient.content.structures;

import androidx.annotation.NonNull;

public class StructureCost {
    private final int supplies;
    private final int materials;

    public StructureCost(final StructureCostScript sc) {
        supplies = sc.getSupplies();
        materials = sc.getMaterials();
    }


    /**
     * Takes materials first and supplies second, the reverse of the field order; add passes its
     * sums in this same order.
     */
    public StructureCost(int materials, int supplies) {
        this.supplies = supplies;
        this.materials = materials;
    }

    /**
     * Zero cost, a starting value for summing with add.
     */
    public StructureCost() {
        supplies = 0;
        materials = 0;
    }

    public static StructureCost add(@NonNull StructureCost cost1, @NonNull StructureCost cost2) {
        return new StructureCost(
                cost1.getMaterials() + cost2.getMaterials(),
                cost1.getSupplies() + cost2.getSupplies()
        );
    }

    public int getMaterials() {
        return this.materials;
    }

    public int getSupplies() {
        return this.supplies;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("<")
                .append(StructureCost.class.getSimpleName())
                .append(" supplies: ").append(supplies)
                .append(" materials: ").append(materials)
                .append(">");
        return builder.toString();
    }
}
