/*
 * Data shape of one secondary category entry in the script. It mirrors the primary one but adds a
 * color string and general prerequisites, and has no background image. The color string, both
 * prerequisite blocks and the caption stay null when absent.
 */
package com.dalralix.zombiesrunclient.content.missioncategories;

import androidx.annotation.NonNull;

import com.dalralix.zombiesrunclient.content.common.IconFileNameScript;
import com.dalralix.zombiesrunclient.content.common.PrerequisitesScript;

import java.util.ArrayList;
import java.util.List;

public class SecondaryMissionCategoryScript
{


    @NonNull
    public String title = "";
    @NonNull
    public String targetType = "";
    @NonNull
    public List<TargetScript> targetLists = new ArrayList<TargetScript>();
    @NonNull
    public IconFileNameScript icon = new IconFileNameScript();
    /**
     * Raw color text, turned into an int by ColorParser when MissionCategories loads.
     */
    public String associatedColor;
    public PrerequisitesScript prerequisites;
    public String caption;
    public PrerequisitesScript missionAuthorizationPrerequisites;

    @NonNull
    @Override
    public String toString()
    {
        return title + ": " + targetType + " " + targetLists;
    }

}
