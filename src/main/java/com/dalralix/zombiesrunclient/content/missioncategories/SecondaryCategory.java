/*
 * Runtime secondary category: the shared MissionCategory fields plus an associated color.
 * MissionCategories has already converted that color from the script's string into an int, and may
 * pass either or both prerequisite sets as null.
 */
package com.dalralix.zombiesrunclient.content.missioncategories;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.files.FileHandle;
import com.dalralix.coreutils.prerequisites.Prerequisites;
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories.MISSION_CATEGORY_IDENTIFIERS;
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories.MissionCategoryType;

import java.util.List;

public class SecondaryCategory extends MissionCategory
{
    public SecondaryCategory(MissionCategoryType categType,
                             MISSION_CATEGORY_IDENTIFIERS targetType,
                             List<Target> targetLists,
                             String title,
                             String caption,
                             FileHandle iconHandle,
                             int associatedColor,
                             Prerequisites prerequisites,
                             Prerequisites authPrereqs)
    {
        super(title, caption, categType, targetType, targetLists, iconHandle, prerequisites, authPrereqs);
        mAssociatedColor = associatedColor;
    }

    public int getAssociatedColor()
    {
        return mAssociatedColor;
    }

    @NonNull
    @Override
    public String toString()
    {
        // Shows only the title, for example "<SecondaryCategory:Race>".
        return "<" + SecondaryCategory.class.getSimpleName() + ":" + getTitle() + ">";
    }

    final private int mAssociatedColor;
}
