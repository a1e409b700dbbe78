package com.dalralix.zombiesrunclient.data.events;

import com.dalralix.gameengine.data.events.Event;
import com.dalralix.gameengine.data.events.PickupProvider;

/**
 * Event that exposes the pickup provider that was collected.
 */
public interface CollectionEvent extends Event {
    PickupProvider getPickupProvider();
}
