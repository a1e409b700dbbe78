/*
 * Holds the parsed definition of one structure add-on: identity text, a minimum level, benefit,
 * cost and prerequisite sub-scripts, and image file names, all read through getters. The fields
 * are package-private and filled from outside. Only the three text fields default to empty
 * strings; the rest start as zero or null.
 */
package com.dalralix.zombiesrunclient.content.structures;

import androidx.annotation.NonNull;

import com.dalralix.zombiesrunclient.content.common.PrerequisitesScript;

import java.util.ArrayList;
import java.util.List;

public class StructureAddonsScript {
    @NonNull
    String identifier = "";
    @NonNull
    String name = "";
    @NonNull
    String caption = "";
    int minimumLevel;
    StructureBenefitsScript benefits;
    StructureCostScript costs;
    PrerequisitesScript prerequisites;
    String level1ImageFileName;
    String level2ImageFileName;
    String level3ImageFileName;
    String level4ImageFileName;
    String thumbnailFileName;

    public StructureBenefitsScript getBenefits() {
        return benefits;
    }

    @NonNull
    public String getCaption() {
        return caption;
    }

    public StructureCostScript getCosts() {
        return costs;
    }

    @NonNull
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Builds a new list on each call, always with four entries in level 1 to 4 order. An unset
     * file name stays in its slot as null, so index i maps to level i+1.
     */
    @NonNull
    public List<String> getImageFileNames() {
        final List<String> fileNames = new ArrayList<>();
        fileNames.add(level1ImageFileName);
        fileNames.add(level2ImageFileName);
        fileNames.add(level3ImageFileName);
        fileNames.add(level4ImageFileName);
        return fileNames;
    }

    public int getMinimumLevel() {
        return minimumLevel;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public PrerequisitesScript getPrerequisites() {
        return prerequisites;
    }

    public String getThumbnailFileName() {
        return thumbnailFileName;
    }

    @NonNull
    @Override
    public String toString() {

        return identifier + "\n" + name + "\n\t minLevel "
                + minimumLevel + "\n\t" + benefits.toString() + "\n\t" + costs.toString();
    }
}
