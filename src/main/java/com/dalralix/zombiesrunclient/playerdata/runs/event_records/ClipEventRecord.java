/*
 * Stores the playback of one clip during a run: its scene, clip type and mission identifiers and
 * whether it played to completion, beside the common event timing.
 */
package com.dalralix.zombiesrunclient.playerdata.runs.event_records;

import com.j256.ormlite.field.DatabaseField;

public class ClipEventRecord extends RunEventRecord
{
    @DatabaseField
    String sceneIdentifier;

    /**
     * Primitive column, so a clip whose completion was never set reads back as false.
     */
    @DatabaseField
    boolean completed;

    /**
     * None of the string columns set canBeNull, so each may be stored as null and its getter may
     * return null.
     */
    @DatabaseField
    String clipTypeIdentifier;

    @DatabaseField
    String missionIdentifier;

    public String getClipTypeIdentifier()
    {
        return clipTypeIdentifier;
    }

    public String getMissionIdentifier()
    {
        return missionIdentifier;
    }

    public String getSceneIdentifier()
    {
        return sceneIdentifier;
    }

    public boolean isCompleted()
    {
        return completed;
    }

    public void setClipTypeIdentifier(String clipTypeIdentifier)
    {
        this.clipTypeIdentifier = clipTypeIdentifier;
    }

    public void setCompleted(boolean completed)
    {
        this.completed = completed;
    }

    public void setMissionIdentifier(String missionIdentifier)
    {
        this.missionIdentifier = missionIdentifier;
    }

    public void setSceneIdentifier(String sceneIdentifier)
    {
        this.sceneIdentifier = sceneIdentifier;
    }
}
