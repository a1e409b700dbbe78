/*
 * Shared base for the event record initialisers. It keeps the run and the event given at
 * construction. Its init links the record to that run and copies the event's start and end times.
 * Subclasses call super.init before setting their own fields.
 */
package com.dalralix.zombiesrunclient.playerdata.recordinitialisers;

import androidx.annotation.NonNull;

import com.dalralix.database.DatabaseObjectInitialiser;
import com.dalralix.gameengine.data.events.Event;
import com.dalralix.gameengine.data.events.EventTime;
import com.dalralix.zombiesrunclient.playerdata.records.RunRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.RunEventRecord;

public abstract class EventRecordInitialiser<T extends RunEventRecord, S extends Event> implements DatabaseObjectInitialiser<T>
{
    protected final RunRecord runRecord;
    protected final S event;

    public EventRecordInitialiser(RunRecord runRecord, S event)
    {
        this.runRecord = runRecord;
        this.event = event;
    }

    @Override
    public void init(@NonNull T record)
    {
        record.setRunRecord(runRecord);

        // Both times are used without a null check, so an event lacking either one makes init
        // throw a NullPointerException.
        EventTime start = event.getStartTime();
        EventTime end = event.getEndTime();

        // Each boundary is stored twice: the date's getTime() value and the in-game time go into
        // separate fields.
        record.setDateStart(start.getDate().getTime());
        record.setGameTimeStart(start.getGameTime());

        record.setDateEnd(end.getDate().getTime());
        record.setGameTimeEnd(end.getGameTime());
    }
}
