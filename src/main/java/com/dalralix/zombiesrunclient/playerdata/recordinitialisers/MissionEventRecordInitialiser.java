/*
 * Fills a mission record from a mission event: first the shared run link and times, then the
 * completion flag, mission identifier and materials awarded.
 */
package com.dalralix.zombiesrunclient.playerdata.recordinitialisers;

import androidx.annotation.NonNull;

import com.dalralix.zombiesrunclient.data.events.MissionEvent;
import com.dalralix.zombiesrunclient.playerdata.records.RunRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.MissionEventRecord;

public class MissionEventRecordInitialiser extends EventRecordInitialiser<MissionEventRecord, MissionEvent>
{
    public MissionEventRecordInitialiser(RunRecord runRecord, MissionEvent event)
    {
        super(runRecord, event);
    }

    @Override
    public void init(@NonNull MissionEventRecord record)
    {
        super.init(record);
        record.setCompleted(event.isCompleted());
        // The event's mission identifier goes into the record's plain identifier field.
        record.setIdentifier(event.getMissionIdentifier());
        record.setMaterialsAwarded(event.getMaterialsAwarded());
    }
}
