/*
 * Raw materials and supplies amounts for a structure, level or add-on as read from content, each
 * zero when absent; StructureCost copies them through the getters.
 */
package com.dalralix.zombiesrunclient.content.structures;

import androidx.annotation.NonNull;

public class StructureCostScript {
    int materials;
    int supplies;

    public int getMaterials() {
        return materials;
    }

    public int getSupplies() {
        return supplies;
    }

    @NonNull
    @Override
    public String toString() {
        return "**Cost** \n\t materials= "+materials
                +",\n\t supplies= "+supplies;
    }
}
