/*
 * Stores one training-plan enrolment as an ORMLite row: the plan it follows, an optional start
 * time, and the entry rows that point back to it through a foreign collection.
 */
package com.dalralix.zombiesrunclient.playerdata.records;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.dalralix.database.BaseModel;

public class TrainingRecord extends BaseModel
{
    /**
     * Nullable column, so a row can be saved before a start time is known, and getStartTime may
     * return null.
     */
    @DatabaseField(canBeNull = true)
    @Nullable
    private Long startTime;

    /**
     * ORMLite fills this from the TrainingEntryRecord rows whose foreign field refers to this
     * record when the record is read through a DAO.
     */
    @ForeignCollectionField
    private ForeignCollection<TrainingEntryRecord> entries;

    @DatabaseField(canBeNull = false)
    private String planIdentifier;

    public ForeignCollection<TrainingEntryRecord> getEntries()
    {
        return entries;
    }

    public String getPlanIdentifier()
    {
        return planIdentifier;
    }

    @Nullable
    public Long getStartTime()
    {
        return startTime;
    }

    public void setPlanIdentifier(@NonNull String planIdentifier)
    {
        this.planIdentifier = planIdentifier;
    }

    public void setStartTime(@Nullable Long timestamp)
    {
        this.startTime = timestamp;
    }
}
