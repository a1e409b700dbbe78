/*
 * Immutable holder for the primary category values that MissionCategories derives from the script,
 * including the resolved icon and background handles. PrimaryCategory copies every field from it
 * into its own state. Unlike the secondary path, only authorization prerequisites are held here.
 * The target list is stored by reference, so the same list ends up shared with any PrimaryCategory
 * built from this.
 */
package com.dalralix.zombiesrunclient.content.missioncategories;

import com.dalralix.coreutils.files.FileHandle;
import com.dalralix.coreutils.prerequisites.Prerequisites;
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories.MISSION_CATEGORY_IDENTIFIERS;

import java.util.List;

public class PrimaryCategoryData
{

    public PrimaryCategoryData(MissionCategories.MissionCategoryType missionType,
                               MISSION_CATEGORY_IDENTIFIERS targetType,
                               List<Target> targetLists,
                               String title,
                               String caption,
                               FileHandle iconFileHandle,
                               FileHandle backgroundFileHandle,
                               Prerequisites authPreReqs)
    {
        this.iconFileHandle = iconFileHandle;
        this.backgroundFileHandle = backgroundFileHandle;
        this.mTargetType = targetType;
        this.mTargetLists = targetLists;
        // The same raw title string that was parsed into missionType, kept for display.
        this.mTitle = title;
        this.mCaption = caption;
        // Null when the primary script had no authorization prerequisites.
        this.mAuthPrereqs = authPreReqs;
        this.missionType = missionType;
    }

    public Prerequisites getAuthPrereqs()
    {
        return mAuthPrereqs;
    }

    public FileHandle getBackgroundFileHandle()
    {
        return backgroundFileHandle;
    }

    public String getCaption()
    {
        return mCaption;
    }

    public FileHandle getIconFileHandle()
    {
        return iconFileHandle;
    }

    public List<Target> getTargetLists()
    {
        return mTargetLists;
    }

    public MISSION_CATEGORY_IDENTIFIERS getTargetType()
    {
        return mTargetType;
    }

    public String getTitle()
    {
        return mTitle;
    }


    private final FileHandle iconFileHandle;
    private final FileHandle backgroundFileHandle;
    private final String mTitle;
    private final String mCaption;
    private final List<Target> mTargetLists;
    private final MISSION_CATEGORY_IDENTIFIERS mTargetType;
    private final Prerequisites mAuthPrereqs;
    /**
     * Public so PrimaryCategory can read it directly when copying.
     */
    public final MissionCategories.MissionCategoryType missionType;

}
