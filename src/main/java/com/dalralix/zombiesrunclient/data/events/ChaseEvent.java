package com.dalralix.zombiesrunclient.data.events;

import com.dalralix.gameengine.data.events.Event;
import com.dalralix.gameengine.data.events.PickupProvider;

import java.util.List;

/**
 * Event for a chase, reporting whether the runner escaped, the distance covered and the supplies
 * lost.
 */
public interface ChaseEvent extends Event {
    boolean didEscape();
    double getDistanceTravelled();
    List<PickupProvider> getLostSupplies();
}
