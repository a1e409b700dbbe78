/*
 * A collected quantity of a collectable, named by a string identifier and flagged as artefact or
 * not. Identifier and flag are fixed; quantity can change.
 */
package com.dalralix.gameengine.data;

import androidx.annotation.NonNull;

import com.dalralix.gameengine.data.events.PickupProvider;

public final class Pickup implements PickupProvider
{
   private final String mIdentifier;
   private final boolean isArtefact;
   private int mQuantity;

   public Pickup(@NonNull String identifier, int quantity, boolean isArtefact)
   {
      mQuantity = quantity;
      mIdentifier = identifier;
      this.isArtefact = isArtefact;
   }

   @Override
   public String getIdentifier()
   {
      return mIdentifier;
   }

   @Override
   public int getQuantity()
   {
      return mQuantity;
   }

   @Override
   public boolean isCollectableArtefact()
   {
      return isArtefact;
   }

   /**
    * Announcer's merge calls this to add quantities into an existing pickup, changing the stored
    * object in place.
    */
   public void setQuantity(int quantity)
   {
      mQuantity = quantity;
   }

   @Override
   public String toString()
   {
      // For example, a pickup with identifier "x" and quantity 3 prints as "<x : 3>".
      return "<" + mIdentifier + " : " + mQuantity + ">";
   }
}
