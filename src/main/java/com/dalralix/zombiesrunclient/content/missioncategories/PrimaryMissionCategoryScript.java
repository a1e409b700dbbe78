/*
 * Data shape of the primary category section of the script. Fields marked non-null start with
 * empty defaults, so MissionCategories can dereference icon and targetLists directly. caption and
 * missionAuthorizationPrerequisites stay null when absent.
 */
package com.dalralix.zombiesrunclient.content.missioncategories;

import androidx.annotation.NonNull;

import com.dalralix.zombiesrunclient.content.common.IconFileNameScript;
import com.dalralix.zombiesrunclient.content.common.PrerequisitesScript;

import java.util.ArrayList;
import java.util.List;

public class PrimaryMissionCategoryScript
{

    @NonNull
    public List<TargetScript> getTargetLists()
    {
        return targetLists;
    }

    @NonNull
    public String title = "";
    /**
     * Left empty, this resolves to MISSION_CATEGORY_IDENTIFIERS.NULL rather than throwing.
     */
    @NonNull
    public String targetType = "";
    @NonNull
    public List<TargetScript> targetLists = new ArrayList<>();
    @NonNull
    public IconFileNameScript icon = new IconFileNameScript();
    @NonNull
    public String backgroundImageFileName = "";
    public String caption;
    public PrerequisitesScript missionAuthorizationPrerequisites;

    @NonNull
    @Override
    public String toString()
    {
        return title + ": " + targetType + " " + targetLists;
    }

}
