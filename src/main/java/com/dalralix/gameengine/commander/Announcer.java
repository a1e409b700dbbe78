/*
 * Builds spoken sentences about run progress and collected pickups and hands them to the audio
 * engine singleton to announce. announceDistance joins a whole-number distance, a unit word and a
 * formatted duration. announceSuppliesCollection first merges pickups that share an identifier. It
 * then joins their spoken names into a list separated by commas and "and", ending in a full stop.
 * Each name comes from a CollectableProvider lookup, singular or plural by quantity.
 */
package com.dalralix.gameengine.commander;

import androidx.annotation.NonNull;

import com.dalralix.gameengine.content.Collectable;
import com.dalralix.gameengine.content.CollectableProvider;
import com.dalralix.gameengine.data.Pickup;
import com.dalralix.gameengine.data.events.PickupProvider;
import com.dalralix.libs.audio.engine.AudioEngine;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.Duration;
import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class Announcer
{
   /**
    * Used when the period has at least one hour. Each suffix pair picks the singular or plural
    * word from that field's value.
    */
   private static final PeriodFormatter distanceTimeHourFormatter = new PeriodFormatterBuilder()
            .appendHours()
            .appendSuffix(" hour ", " hours ")
            .appendMinutes()
            .appendSuffix(" minute ", " minutes ")
            .appendSeconds()
            .appendSuffix(" second", " seconds ")
            .toFormatter();
   /**
    * Used for periods under an hour. Hours are not printed, so 0h 5m 3s reads as "5 minutes 3
    * seconds".
    */
   private static final PeriodFormatter distanceTimeMinuteFormatter = new PeriodFormatterBuilder()
            .appendMinutes()
            .appendSuffix(" minute ", " minutes ")
            .appendSeconds()
            .appendSuffix(" second", " seconds ")
            .toFormatter();

   public static void announceDistance(boolean isPreferenceMetric, double distanceTravelledKm, double unpausedDuration)
   {
      String units;

      // The plural word is used only above 1, so values of 1.0 or less get the singular. The same
      // number is spoken in either branch and no unit conversion happens here.
      if (isPreferenceMetric)
      {
         units = distanceTravelledKm > 1d ? "kilometers" : "kilometer";
      }
      else
      {
         units = distanceTravelledKm > 1d ? "miles" : "mile";
      }

      // The cast applies to unpausedDuration before the multiply, so fractional seconds are
      // dropped first: 125.9 becomes 125, then 125000 ms, then a period of 2 minutes 5 seconds.
      Period duration = new Duration((long) unpausedDuration * 1000).toPeriod();
      PeriodFormatter formatter = duration.getHours() > 0 ? distanceTimeHourFormatter : distanceTimeMinuteFormatter;
      // The distance is truncated toward zero, so 2.7 is spoken as 2. The unit word was chosen
      // from the untruncated value.
      String announceString = "passed " + (int) distanceTravelledKm + " " + units + " in " + formatter.print(duration);
      AudioEngine.getInstance().makeAnnouncement(announceString);
   }

   /**
    * Nothing is spoken when the built string is empty, which happens when the supply list is
    * empty or holds only null entries.
    */
   public static void announceSuppliesCollection(@NonNull CollectableProvider collectableProvider, @NonNull List<Pickup>
            supplies) {
      String collectionString = buildAnnounceString(collectableProvider, supplies);

      if (!collectionString.isEmpty())
      {
         AudioEngine.getInstance().makeAnnouncement(collectionString);
      }
   }

   /**
    * Returns "" for an empty list or one holding only nulls; otherwise returns "Collected " plus
    * the merged items. For example, pickups a×1, b×2, a×1 merge to a×2 and b×2, giving "Collected
    * 2 <a plural> and 2 <b plural>."
    */
   private static String buildAnnounceString(@NonNull CollectableProvider collectableProvider, @NonNull List<Pickup> supplies)
   {
      if (supplies.size() <= 0)
      {
         return "";
      }

      StringBuilder builder = new StringBuilder("Collected ");

      // The merged list holds the input Pickup objects themselves. The first pickup seen for each
      // identifier gets later quantities added in place, so the caller's objects are changed.
      List<Pickup> combinedSupplies = new ArrayList<>();

      for (Pickup supply : supplies)
      {
         if (supply == null)
         {
            continue;
         }

         boolean foundSupply = false;
         for (Pickup combinedSupplyMap : combinedSupplies)
         {
            // A pickup already in the merged list with a null identifier never matches, so it
            // stays a separate entry.
            if (combinedSupplyMap != null && combinedSupplyMap.getIdentifier() != null && combinedSupplyMap.getIdentifier().equals(supply.getIdentifier()))
            {
               combinedSupplyMap.setQuantity(combinedSupplyMap.getQuantity() + supply.getQuantity());
               foundSupply = true;
            }
         }
         if (!foundSupply)
         {
            combinedSupplies.add(supply);
         }
      }

      if (combinedSupplies.isEmpty())
      {
         return "";
      }

      // Counts down to pick the separator: ", " while more than two items remain, " and " before
      // the last, and "." after it. Three items give "A, B and C."
      int numRemainingSupplies = combinedSupplies.size();
      for (PickupProvider supply : combinedSupplies)
      {
         int quantity = supply.getQuantity();
         String supplyName = getSayName(collectableProvider, supply);
         // The number prefix appears only above 1, which matches getSayName choosing the plural
         // form.
         if (quantity > 1)
         {
            supplyName = quantity + " " + supplyName;
         }
         builder.append(supplyName);

         if (combinedSupplies.size() > 1)
         {
            if (numRemainingSupplies > 2)
            {
               builder.append(", ");
            }
            else if (numRemainingSupplies == 2)
            {
               builder.append(" and ");
            }
         }
         if (numRemainingSupplies == 1)
         {
            builder.append(".");
         }
         numRemainingSupplies--;
      }

      return builder.toString();
   }

   /**
    * Returns "" when the provider has no collectable for this identifier and artefact flag. The
    * caller still appends separators, so an unknown item leaves an empty slot in the sentence.
    */
   private static String getSayName(@NonNull CollectableProvider collectableProvider, @NonNull PickupProvider pickupProvider) {
      Collectable supply = collectableProvider.getCollectable(pickupProvider.getIdentifier(),
                                                              pickupProvider.isCollectableArtefact());

      if (supply == null)
      {
         return "";
      }

      return pickupProvider.getQuantity() > 1 ? supply.getSayNamePlural() : supply.getSayNameSingular();
   }
}
