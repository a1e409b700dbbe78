/*
 * Runtime primary category built from a PrimaryCategoryData snapshot, adding a background image
 * handle that, unlike the inherited fields, can be replaced later.
 */
package com.dalralix.zombiesrunclient.content.missioncategories;

import com.dalralix.coreutils.files.FileHandle;

public class PrimaryCategory extends MissionCategory
{

    public PrimaryCategory(PrimaryCategoryData templ)
    {
        // The primary category has no general prerequisites, only authorization ones, so null goes
        // in that slot.
        super(templ.getTitle(), templ.getCaption(), templ.missionType, templ.getTargetType(), templ.getTargetLists(), templ.getIconFileHandle(), null, templ.getAuthPrereqs());
        mBackgroundImagehandle = templ.getBackgroundFileHandle();
    }

    public void setBackgroundHandle(FileHandle handle)
    {
        mBackgroundImagehandle = handle;
    }

    public FileHandle getBackgroundHandle()
    {
        return mBackgroundImagehandle;
    }

    private FileHandle mBackgroundImagehandle;

}
