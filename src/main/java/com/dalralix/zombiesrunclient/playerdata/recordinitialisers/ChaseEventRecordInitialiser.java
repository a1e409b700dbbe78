/*
 * Fills a chase record from a chase event, then creates one child record for each supply lost in
 * the chase. The base step runs first, so the run link and times are set before the distance and
 * escape flag. Each child is created through the player database with its own initialiser, which
 * links it back to this chase record.
 */
package com.dalralix.zombiesrunclient.playerdata.recordinitialisers;

import androidx.annotation.NonNull;

import com.dalralix.database.DatabaseObjectInitialiser;
import com.dalralix.gameengine.data.events.PickupProvider;
import com.dalralix.zombiesrunclient.data.events.ChaseEvent;
import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase;
import com.dalralix.zombiesrunclient.playerdata.records.RunRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.ChaseEventRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.ChaseLostSupplyRecord;

public class ChaseEventRecordInitialiser extends EventRecordInitialiser<ChaseEventRecord, ChaseEvent>
{
    private final PlayerDatabase playerDatabase;

    public ChaseEventRecordInitialiser(RunRecord run, ChaseEvent event, PlayerDatabase playerDatabase)
    {
        super(run, event);
        this.playerDatabase = playerDatabase;
    }

    @Override
    public void init(@NonNull final ChaseEventRecord record)
    {
        super.init(record);
        record.setDistanceTravelled(event.getDistanceTravelled());
        record.setEscaped(event.didEscape());

        // Each entry in the list gives its own child record: an empty list creates none, and a
        // supply listed twice gives two separate records.
        for (PickupProvider pickup : event.getLostSupplies())
        {
            playerDatabase.create(ChaseLostSupplyRecord.class, new DatabaseObjectInitialiser<ChaseLostSupplyRecord>()
            {
                @Override
                public void init(@NonNull ChaseLostSupplyRecord lostSupplyRecord)
                {
                    // The anonymous initialiser captures the outer record, so every child points
                    // at the same chase record object that is being filled here.
                    lostSupplyRecord.setChaseRecord(record);
                    lostSupplyRecord.setQuantity(pickup.getQuantity());
                    lostSupplyRecord.setSupplyIdentifier(pickup.getIdentifier());
                }
            });
        }

    }
}
