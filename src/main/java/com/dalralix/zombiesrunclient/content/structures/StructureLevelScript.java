/*
 * Raw definition of one structure level, grouping its cost, benefit and prerequisite scripts with
 * a single image file name, exposed through getters.
 */
package com.dalralix.zombiesrunclient.content.structures;

import androidx.annotation.NonNull;

import com.dalralix.zombiesrunclient.content.common.PrerequisitesScript;

public class StructureLevelScript {
    StructureCostScript costs;
    StructureBenefitsScript benefits;
    PrerequisitesScript prerequisites;
    String imageFileName;

    public StructureBenefitsScript getBenefits() {
        return benefits;
    }

    public StructureCostScript getCosts() {
        return costs;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public PrerequisitesScript getPrerequisites() {
        return prerequisites;
    }

    /**
     * Both costs and benefits are dereferenced here, so they must be non-null when this is called.
     */
    @NonNull
    @Override
    public String toString() {
        return "\n\t"+costs.toString() +"\n\t" +benefits.toString();
    }
}
