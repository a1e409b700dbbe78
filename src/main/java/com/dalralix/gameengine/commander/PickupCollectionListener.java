/*
 * Notification with no payload. PickupCollectionManager responds to it by pulling pickups from its
 * scheduler.
 */
package com.dalralix.gameengine.commander;

public interface PickupCollectionListener
{
   public void onCollection();
}
