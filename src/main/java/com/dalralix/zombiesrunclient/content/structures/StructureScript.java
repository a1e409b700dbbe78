/*
 * Top-level content script for a structure, combining its metadata with a list of levels and a
 * list of add-ons. Each starts non-null and empty, and the getters return the stored objects
 * themselves, so changes made through them affect this script.
 */
package com.dalralix.zombiesrunclient.content.structures;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.documents.Script;

import java.util.ArrayList;
import java.util.List;

public class StructureScript extends Script {

    @NonNull
    StructureMetadataScript metadata = new StructureMetadataScript();
    @NonNull
    List<StructureLevelScript> levels = new ArrayList<>();
    @NonNull
    List<StructureAddonsScript> addons = new ArrayList<>();

    @NonNull
    public List<StructureAddonsScript> getAddons() {
        return addons;
    }

    @NonNull
    public List<StructureLevelScript> getLevels() {
        return levels;
    }

    @NonNull
    public StructureMetadataScript getMetadata() {
        return metadata;
    }

    @NonNull
    @Override
    public String toString() {
        // Builds a multi-section dump: metadata, then each level wrapped in braces, then each
        // add-on on a tabbed line, with dashed headers between sections and a null marker where a
        // list is null.
        StringBuilder sb = new StringBuilder(StructureScript.class.getSimpleName());
        sb.append(": ");
        sb.append(metadata == null ? "null metadata" : metadata.toString());
        sb.append("\n").append("-----Levels-----");
        if(levels!= null)
            for(StructureLevelScript level: levels)
                sb.append("\n{").append(level.toString()).append("\n},");
        else sb.append("\nnull");
        sb.append("\n").append("------Addons------");
        if(addons!= null)
            for(StructureAddonsScript addon: addons)
                sb.append("\n\t").append(addon.toString());
        else sb.append("\nnull");
        return sb.append("\n------").toString();
    }
}
