/*
 * Fills a supply pickup record: first the shared run link and event times, then the supply
 * identifier and quantity from a separate pickup object.
 */
package com.dalralix.zombiesrunclient.playerdata.recordinitialisers;

import androidx.annotation.NonNull;

import com.dalralix.gameengine.data.events.Event;
import com.dalralix.gameengine.data.events.PickupProvider;
import com.dalralix.zombiesrunclient.playerdata.records.RunRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.SupplyPickupEventRecord;

public class SupplyPickupEventRecordInitialiser extends EventRecordInitialiser<SupplyPickupEventRecord, Event>
{
    private final PickupProvider pickup;

    /**
     * The event only supplies timing. Identifier and quantity come from the pickup argument, so a
     * pickup that doesn't belong to the event produces a mismatched record.
     */
    public SupplyPickupEventRecordInitialiser(RunRecord run, Event event, PickupProvider pickup)
    {
        super(run,event);
        this.pickup = pickup;
    }

    @Override
    public void init(@NonNull SupplyPickupEventRecord record)
    {
        super.init(record);
        record.setIdentifier(pickup.getIdentifier());
        record.setQuantity(pickup.getQuantity());
    }
}
