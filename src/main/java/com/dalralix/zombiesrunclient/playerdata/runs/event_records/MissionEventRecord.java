/*
 * Stores a mission event from a run: the mission identifier, whether it completed, and the
 * materials it awarded.
 */
package com.dalralix.zombiesrunclient.playerdata.runs.event_records;

import com.j256.ormlite.field.DatabaseField;

public class MissionEventRecord extends RunEventRecord
{
    @DatabaseField
    String identifier;

    /**
     * Boxed Integer, so the column can hold null; unboxing getMaterialsAwarded without a null
     * check would throw NullPointerException.
     */
    @DatabaseField
    Integer materialsAwarded;

    @DatabaseField
    boolean completed;

    public String getIdentifier()
    {
        return identifier;
    }

    public Integer getMaterialsAwarded()
    {
        return materialsAwarded;
    }

    public boolean isCompleted()
    {
        return completed;
    }

    public void setCompleted(boolean completed)
    {
        this.completed = completed;
    }

    public void setIdentifier(String identifier)
    {
        this.identifier = identifier;
    }

    public void setMaterialsAwarded(Integer materialsAwarded)
    {
        this.materialsAwarded = materialsAwarded;
    }
}
