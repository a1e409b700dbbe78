/*
 * Fills a clip record from a clip event: first the shared run link and times, then the clip type,
 * mission, scene and completion flag.
 */
package com.dalralix.zombiesrunclient.playerdata.recordinitialisers;

import androidx.annotation.NonNull;

import com.dalralix.zombiesrunclient.data.events.ClipEvent;
import com.dalralix.zombiesrunclient.playerdata.records.RunRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.ClipEventRecord;

public class ClipEventRecordInitialiser extends EventRecordInitialiser<ClipEventRecord, ClipEvent>
{
    public ClipEventRecordInitialiser(RunRecord runRecord, ClipEvent event)
    {
        super(runRecord, event);
    }

    @Override
    public void init(@NonNull ClipEventRecord record)
    {
        super.init(record);
        record.setClipTypeIdentifier(event.getClipTypeIdentifier());
        // The event's mission and scene codes are stored in the record's identifier fields
        // unchanged.
        record.setMissionIdentifier(event.getMissionCode());
        record.setSceneIdentifier(event.getSceneCode());
        record.setCompleted(event.getCompleted());
    }
}
