/*
 * Raw metadata for a structure type: display name and caption, a size script, and flags for
 * whether it is permanent and whether a base may hold only one. Name, caption and size start
 * non-null with defaults, and both booleans default to false.
 */
package com.dalralix.zombiesrunclient.content.structures;

import androidx.annotation.NonNull;

public class StructureMetadataScript {
    /**
     * Class name used as the prefix in toString.
     */
    private final String TAG = StructureMetadataScript.class.getSimpleName();
    boolean permanent;
    boolean onlyOneAllowedPerBase;
    @NonNull
    String name = "";
    @NonNull
    StructureSizeScript size = new StructureSizeScript();
    @NonNull
    String caption = "";

    @NonNull
    public String getCaption() {
        return caption;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public StructureSizeScript getSize() {
        return size;
    }

    public boolean isOnlyOneAllowedPerBase() {
        return this.onlyOneAllowedPerBase;
    }

    public boolean isPermanent() {
        return this.permanent;
    }

    @NonNull
    @Override
    public String toString() {
        return TAG + ": " +
                "name= " + getName() +
                ", size= " + getSize().toString() +
                ", caption= " + getCaption();
    }
}
