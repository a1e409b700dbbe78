/*
 * Base for collection snapshots holding one Pickup, which subclasses set after construction and
 * which is exposed as the event's PickupProvider.
 */
package com.dalralix.zombiesrunclient.data.events;

import com.dalralix.gameengine.data.Pickup;
import com.dalralix.gameengine.data.events.EventTime;
import com.dalralix.gameengine.data.events.PickupProvider;
import com.dalralix.gameengine.data.events.RunEventSnapshot;

public abstract class CollectionRunEventSnapshot extends RunEventSnapshot implements CollectionEvent
{
    /**
     * Null until setPickup runs; both shown subclasses call it in their constructors.
     */
    private Pickup mPickup;

    protected Pickup getPickup() {
        return mPickup;
    }

    @Override
    public PickupProvider getPickupProvider() {
        return mPickup;
    }

    protected void setPickup(Pickup pickup) {
        this.mPickup = pickup;
    }

    public CollectionRunEventSnapshot(EventTime startTime, EventTime endTime) {
        super(startTime, endTime);
    }
}
