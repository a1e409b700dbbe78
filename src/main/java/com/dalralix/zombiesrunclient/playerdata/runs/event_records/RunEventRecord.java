/*
 * Shared base for run event rows. Each subclass inherits the event's start and end on two clocks,
 * game time as doubles and wall-clock dates as longs, plus a foreign link to the RunRecord it
 * belongs to.
 */
package com.dalralix.zombiesrunclient.playerdata.runs.event_records;

import com.j256.ormlite.field.DatabaseField;
import com.dalralix.database.BaseModel;
import com.dalralix.zombiesrunclient.playerdata.records.RunRecord;

public abstract class RunEventRecord extends BaseModel
{
    @DatabaseField(canBeNull = false)
    double gameTimeEnd;

    @DatabaseField(canBeNull = false)
    double gameTimeStart;

    /**
     * Setters store start and end values as given, so keeping start at or before end is up to the
     * caller.
     */
    @DatabaseField(canBeNull = false)
    long dateStart;

    @DatabaseField(canBeNull = false)
    long dateEnd;

    /**
     * Stored as the RunRecord's id; set it through setRunRecord before saving so the event is tied
     * to its run. Because auto-refresh is not enabled, a loaded event's RunRecord may hold only
     * its id.
     */
    @DatabaseField(foreign = true)
    RunRecord runRecord;

    public long getDateEnd()
    {
        return dateEnd;
    }

    public long getDateStart()
    {
        return dateStart;
    }

    public double getGameTimeEnd()
    {
        return gameTimeEnd;
    }

    public double getGameTimeStart()
    {
        return gameTimeStart;
    }

    public RunRecord getRunRecord()
    {
        return runRecord;
    }

    public void setDateEnd(long dateEnd)
    {
        this.dateEnd = dateEnd;
    }

    public void setDateStart(long dateStart)
    {
        this.dateStart = dateStart;
    }

    public void setGameTimeEnd(double gameTimeEnd)
    {
        this.gameTimeEnd = gameTimeEnd;
    }

    public void setGameTimeStart(double gameTimeStart)
    {
        this.gameTimeStart = gameTimeStart;
    }

    public void setRunRecord(RunRecord runRecord)
    {
        this.runRecord = runRecord;
    }
}
