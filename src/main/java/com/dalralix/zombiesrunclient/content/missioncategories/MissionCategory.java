/*
 * Base for primary and secondary categories, holding title, caption, category type, target type,
 * target lists, icon handle and two optional prerequisite sets. Every field is final and set once
 * in the constructor. The getters return the stored references, so the target list is shared with
 * whoever supplied it. PrimaryCategory always passes null for the general prerequisites and
 * supplies only authorization ones, while SecondaryCategory can carry both.
 */
package com.dalralix.zombiesrunclient.content.missioncategories;

import androidx.annotation.Nullable;

import com.dalralix.coreutils.files.FileHandle;
import com.dalralix.coreutils.prerequisites.Prerequisites;
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories.MISSION_CATEGORY_IDENTIFIERS;
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories.MissionCategoryType;

import java.util.List;

public abstract class MissionCategory
{

    private final String mTitle;

    private final String mCaption;

    private final List<Target> mTargetLists;

    private final MISSION_CATEGORY_IDENTIFIERS mTargetType;

    private final FileHandle mIconHandle;

    /**
     * Public field read directly, for example by code that copies it across from
     * PrimaryCategoryData.
     */
    public final MissionCategoryType missionType;

    public MissionCategory(String title,
                           String caption,
                           MissionCategoryType categType,
                           MISSION_CATEGORY_IDENTIFIERS targetType,
                           List<Target> targetLists,
                           FileHandle iconHandle,
                           @Nullable Prerequisites prerequisites,
                           @Nullable Prerequisites authPrerequisites)
    {
        mTitle = title;
        mCaption = caption;
        mTargetType = targetType;
        mTargetLists = targetLists;
        mIconHandle = iconHandle;
        mPrerequisites = prerequisites;
        mAuthPrerequisites = authPrerequisites;
        missionType = categType;
    }


    public String getTitle()
    {
        return mTitle;
    }


    public MISSION_CATEGORY_IDENTIFIERS getTargetType()
    {
        return mTargetType;
    }


    public List<Target> getTargetLists()
    {
        return mTargetLists;
    }


    /**
     * Null when the secondary script has no prerequisites block, and always null for a
     * PrimaryCategory.
     */
    @Nullable
    public Prerequisites getPrerequisites()
    {
        return mPrerequisites;
    }


    /**
     * Null when the script has no missionAuthorizationPrerequisites block.
     */
    @Nullable
    public Prerequisites getAuthPrerequisites()
    {
        return mAuthPrerequisites;
    }


    @Nullable
    public FileHandle getIconHandle()
    {
        return mIconHandle;
    }

    public String getCaption()
    {
        return mCaption;
    }

    @Nullable
    private final Prerequisites mPrerequisites;

    @Nullable
    private final Prerequisites mAuthPrerequisites;
}
