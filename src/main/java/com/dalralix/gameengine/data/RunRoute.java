/*
 * Wraps the locations recorded along a run. The given list is kept by reference, so changes to it
 * show through getLocations.
 */
package com.dalralix.gameengine.data;

import android.location.Location;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * DTO for Location
 */
public class RunRoute
{
   @NonNull
   private final List<Location> mLocations;

   public RunRoute(@NonNull List<Location> locations)
   {
      mLocations = locations;
   }

   @NonNull
   public List<Location> getLocations()
   {
      return mLocations;
   }
}
