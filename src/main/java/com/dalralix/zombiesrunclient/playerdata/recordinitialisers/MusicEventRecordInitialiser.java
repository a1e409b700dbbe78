/*
 * Fills a music record from a music track event: first the shared run link and times, then the
 * artist and track name.
 */
package com.dalralix.zombiesrunclient.playerdata.recordinitialisers;

import androidx.annotation.NonNull;

import com.dalralix.zombiesrunclient.data.events.MusicTrackEvent;
import com.dalralix.zombiesrunclient.playerdata.records.RunRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.MusicEventRecord;

public class MusicEventRecordInitialiser extends EventRecordInitialiser<MusicEventRecord, MusicTrackEvent>
{
    public MusicEventRecordInitialiser(RunRecord runRecord, MusicTrackEvent event)
    {
        super(runRecord, event);
    }

    @Override
    public void init(@NonNull MusicEventRecord record)
    {
        super.init(record);
        record.setArtist(event.getArtist());
        // The event's track name is stored in the record's name field.
        record.setName(event.getTrackName());
    }
}
