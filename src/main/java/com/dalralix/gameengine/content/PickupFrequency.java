/*
 * Pairs a collectable with a per-collection amount and an hourly collection rate.
 */
package com.dalralix.gameengine.content;

public interface PickupFrequency
{
   Collectable getCollectable();
   double getNumberPerCollection();
   double getCollectionsPerHour();
}
