/*
 * Top-level parsed script of a mission categories document: one primary category and a list of
 * secondary ones, both initialised so MissionCategories can read them without null checks.
 */
package com.dalralix.zombiesrunclient.content.missioncategories;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.documents.Script;

import java.util.ArrayList;
import java.util.List;

public class MissionCategoriesScript extends Script
{

    @NonNull
    public PrimaryMissionCategoryScript getPrimaryCategory()
    {
        return primaryCategory;
    }

    @NonNull
    PrimaryMissionCategoryScript primaryCategory = new PrimaryMissionCategoryScript();

    @NonNull
    public List<SecondaryMissionCategoryScript> secondaryCategories = new ArrayList<SecondaryMissionCategoryScript>();

}
