/*
 * Fills a pause record with only the shared run link and start and end times, because a pause
 * event adds no fields of its own.
 */
package com.dalralix.zombiesrunclient.playerdata.recordinitialisers;

import androidx.annotation.NonNull;

import com.dalralix.zombiesrunclient.data.events.PauseEvent;
import com.dalralix.zombiesrunclient.playerdata.records.RunRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.PauseEventRecord;

public class PauseEventRecordInitialiser extends EventRecordInitialiser<PauseEventRecord, PauseEvent>
{
    public PauseEventRecordInitialiser(RunRecord runRecord, PauseEvent event)
    {
        super(runRecord, event);
    }

    @Override
    public void init(@NonNull PauseEventRecord record)
    {
        // This override only defers to the base step.
        super.init(record);
    }
}
