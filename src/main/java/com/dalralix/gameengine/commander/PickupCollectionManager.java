/*
 * Registers itself as the pickup scheduler's listener. On each collection it pulls the pickups and
 * stores any non-empty batch as the game state's last pickups. If run settings enable
 * announcements, it also queues the batch. Queued pickups are spoken together through Announcer
 * only while allowAnnouncements(true) is in effect, so batches gathered while announcing is
 * disallowed wait and merge into one later sentence. end() detaches the listener.
 */
package com.dalralix.gameengine.commander;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.Dlog;
import com.dalralix.gameengine.actors.ActorData;
import com.dalralix.gameengine.content.CollectableProvider;
import com.dalralix.gameengine.data.Pickup;
import com.dalralix.gameengine.gamestate.MutableGameState;
import com.dalralix.gameengine.schedulers.PickupScheduler;

import java.util.ArrayList;
import java.util.List;

public class PickupCollectionManager implements PickupCollectionListener, Dlog.LogControllable
{
   //Set to true to enable debug logging.
   private static boolean DLOG = false;

   private final List<Pickup> mSuppliesPendingAnnouncement;
   private final PickupScheduler mPickupScheduler;
   private final CollectableProvider mCollectableProvider;
   private final MutableGameState mGameState;
   private final boolean mShouldAnnounce;

   /**
    * Starts false, so nothing is spoken until allowAnnouncements(true) is called.
    */
   private boolean mCanAnnounce = false;

   public PickupCollectionManager(@NonNull ActorData actorData, @NonNull CollectableProvider collectableProvider)
   {
      mSuppliesPendingAnnouncement = new ArrayList<>();
      mCollectableProvider = collectableProvider;
      mShouldAnnounce = actorData.getRunSettings().shouldAnnounceCollectionEvents();

      mPickupScheduler = actorData.getPickupScheduler();
      // From here until end(), the scheduler holds a reference to this manager as its listener.
      mPickupScheduler.setPickupCollectionListener(this);

      mGameState = actorData.getGameState();
   }

   /**
    * Hands Announcer a copy of the pending list and then clears it. Each pickup is therefore
    * spoken once, and later queueing does not touch the list being announced.
    */
   private synchronized void attemptAnnouncement()
   {
      if(!mShouldAnnounce || !mCanAnnounce || mSuppliesPendingAnnouncement.size() <= 0)
      {
         Dlog.d(this, "supply announce prevented: \n"
                 + "> setting: " + mShouldAnnounce + "\n"
                 + "> actor: " + mCanAnnounce + "\n"
                 + "> supply count: " + mSuppliesPendingAnnouncement.size());
         return;
      }

      Announcer.announceSuppliesCollection(mCollectableProvider, new ArrayList<>(mSuppliesPendingAnnouncement));
      mSuppliesPendingAnnouncement.clear();
   }

   public static void enableLogging()
   {
      DLOG = true;
   }

   /**
    * Rechecks straight away, so pickups queued while disallowed are spoken as soon as announcing
    * is allowed.
    */
   public void allowAnnouncements(boolean areCollectionsAllowed)
   {
      mCanAnnounce = areCollectionsAllowed;
      attemptAnnouncement();
   }

   public void end()
   {
      mPickupScheduler.setPickupCollectionListener(null);
   }

   @Override
   public boolean isLoggingEnabled()
   {
      return DLOG;
   }

   @Override
   public void onCollection()
   {
      List<Pickup> supplies = mPickupScheduler.collect();

      Dlog.d(this, "onSupplyCollection() count " + supplies.size());
      if (DLOG)
      {
         Dlog.d(this, "supplies: ");

         for (Pickup supply : supplies)
         {
            Dlog.d(this, supply.toString());
         }
      }

      // An empty batch leaves the previous last pickups in the game state unchanged.
      if(supplies.size() > 0)
      {
         mGameState.setLastPickups(supplies);
      }
      // When the setting is off, nothing is ever queued, so attemptAnnouncement always returns
      // early.
      if (mShouldAnnounce)
      {
         mSuppliesPendingAnnouncement.addAll(supplies);
         attemptAnnouncement();
      }
   }
}
