/*
 * Assembles a fixed record of a finished run from live RunState: a metrics snapshot, the event
 * list, a summary, and an optional route. The constructor reads current observable values and
 * wraps distance and steps in dimensioned types. It narrows personal-best times to int and asks
 * the given generator for a summary, throwing when none is produced. The four getters just return
 * these fields.
 */
package com.dalralix.gameengine.data;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.gameengine.data.events.Event;
import com.dalralix.gameengine.dimensioned_number.dimensioned_numbers.Distance;
import com.dalralix.gameengine.dimensioned_number.dimensioned_numbers.Steps;
import com.dalralix.gameengine.tracking.PersonalBestKeeper;
import com.dalralix.gameengine.tracking.RunState;

import java.util.List;

public class EngineRun implements Run
{
   @NonNull
   private final RunMetricsSnapshot mMetrics;
   @NonNull
   private final List<Event> mEvents;
   @NonNull
   private final RunSummary mSummary;
   @Nullable
   private final RunRoute mRoute;

   public EngineRun(@NonNull RunState runState, @NonNull List<Event> events, RunSummaryGenerator runSummaryGenerator)
   {
      //noinspection ConstantConditions
      Double distance = runState.getDistanceTravelled().getCurrent();
      // A null current distance stays null in the snapshot rather than becoming zero; steps are
      // handled the same way.
      Distance distanceMetric = distance != null ? new Distance(distance) : null;

      Integer steps = runState.getTotalSteps().getCurrent();
      Steps stepsMetric = steps != null ? new Steps(steps.doubleValue()) : null;

      // Each personal best may be null and is passed through as null. Others are narrowed with
      // intValue, which keeps only the low 32 bits of a value beyond int range.
      Long fastestTimeFor1kFt = runState.getPersonalBestFor(PersonalBestKeeper.PersonalBestType.ONE_KM);
      Long fastestTimeFor1MiFt = runState.getPersonalBestFor(PersonalBestKeeper.PersonalBestType.ONE_MILE);
      Long fastestTimeFor5kFt = runState.getPersonalBestFor(PersonalBestKeeper.PersonalBestType.FIVE_KM);
      Long fastestTimeFor10kFt = runState.getPersonalBestFor(PersonalBestKeeper.PersonalBestType.TEN_KM);
      Long fastestTimeForHalfMarathon = runState.getPersonalBestFor(PersonalBestKeeper.PersonalBestType.HALF_MARATHON);
      Long fastestTimeForMarathon = runState.getPersonalBestFor(PersonalBestKeeper.PersonalBestType.MARATHON);

      mMetrics = new RunMetricsSnapshot(
            runState.getStartDate(),
            runState.getEndDate(),
            runState.getChronometer().getElapsedTime(),
            distanceMetric,
            stepsMetric,
            null,
            fastestTimeFor1kFt != null ? fastestTimeFor1kFt.intValue() : null,
            fastestTimeFor1MiFt != null ? fastestTimeFor1MiFt.intValue() : null,
            fastestTimeFor5kFt != null ? fastestTimeFor5kFt.intValue() : null,
            fastestTimeFor10kFt != null ? fastestTimeFor10kFt.intValue() : null,
            fastestTimeForHalfMarathon != null ? fastestTimeForHalfMarathon.intValue() : null,
            fastestTimeForMarathon != null ? fastestTimeForMarathon.intValue() : null);

      // Stored by reference, so later changes to the caller's list show through getEvents.
      mEvents = events;

      RunSummary calculatedSummary = runSummaryGenerator.create(events);
      // Construction fails with a RuntimeException whenever the generator returns null for these
      // events.
      if (calculatedSummary == null)
      {
         throw new RuntimeException("Tried to create run with no mission");
      }
      mSummary = calculatedSummary;

      Observable<List<Location>> locations = runState.getLocations();
      // A null observable, a null current list or an empty list all give a null route.
      if (locations == null || locations.getCurrent() == null || locations.getCurrent().isEmpty())
      {
         mRoute = null;
      }
      else
      {
         mRoute = new RunRoute(locations.getCurrent());
      }
   }

   @Override
   @NonNull
   public List<Event> getEvents()
   {
      return mEvents;
   }

   @Override
   @NonNull
   public RunMetricsSnapshot getMetrics()
   {
      return mMetrics;
   }

   @Override
   @Nullable
   public RunRoute getRoute()
   {
      return mRoute;
   }

   @Override
   @NonNull
   public RunSummary getSummary()
   {
      return mSummary;
   }
}
