/*
 * Fills an artefact pickup record when the database asks for it. The base class first links the
 * record to the run and copies the event's start and end times, then the artefact identifier is
 * added.
 */
package com.dalralix.zombiesrunclient.playerdata.recordinitialisers;

import androidx.annotation.NonNull;

import com.dalralix.gameengine.data.events.Event;
import com.dalralix.gameengine.data.events.PickupProvider;
import com.dalralix.zombiesrunclient.playerdata.records.RunRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.ArtefactPickupEventRecord;

public class ArtefactPickupEventRecordInitialiser extends EventRecordInitialiser<ArtefactPickupEventRecord, Event>
{
    /**
     * The pickup is supplied apart from the event, which is only the generic Event type, so pickup
     * details can't be read from the event here.
     */
    private final PickupProvider pickup;

    public ArtefactPickupEventRecordInitialiser(RunRecord run, Event event, PickupProvider pickup)
    {
        super(run,event);
        this.pickup = pickup;
    }
    @Override
    public void init(@NonNull ArtefactPickupEventRecord record)
    {
        super.init(record);
        // Only the identifier is copied; unlike supply pickups, no quantity is stored.
        record.setIdentifier(pickup.getIdentifier());
    }
}
