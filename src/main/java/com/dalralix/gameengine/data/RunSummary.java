/*
 * Fixed totals for a run: the first mission's identifier and counts of successful chases,
 * materials and supplies. Values are boxed and marked non-null, and the constructor stores them as
 * given.
 */
package com.dalralix.gameengine.data;

import androidx.annotation.NonNull;

public class RunSummary
{
   @NonNull
   private final String firstMissionIdentifier;
   @NonNull
   private final Integer successfulChases;
   @NonNull
   private final Integer materials;
   @NonNull
   private final Integer supplies;



   public RunSummary(@NonNull String firstMissionIdentifier, @NonNull Integer successfulChases, @NonNull Integer
            materials, @NonNull Integer supplies) {
      this.firstMissionIdentifier = firstMissionIdentifier;
      this.successfulChases = successfulChases;
      this.materials = materials;
      this.supplies = supplies;
   }

   @NonNull
   public String getFirstMissionIdentifier()
   {
      return firstMissionIdentifier;
   }

   @NonNull
   public Integer getMaterials()
   {
      return materials;
   }

   @NonNull
   public Integer getSuccessfulChases()
   {
      return successfulChases;
   }

   @NonNull
   public Integer getSupplies()
   {
      return supplies;
   }
}
