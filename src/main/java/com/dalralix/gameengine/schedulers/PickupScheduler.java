/*
 * Contract for collecting pickups as a list and registering a collection listener.
 */
package com.dalralix.gameengine.schedulers;

import com.dalralix.gameengine.commander.PickupCollectionListener;
import com.dalralix.gameengine.data.Pickup;

import java.util.List;

public interface PickupScheduler {
    List<Pickup> collect();
    void setPickupCollectionListener(PickupCollectionListener listener);
}
