/*
 * Holds editable copies of a run's start, end, unpaused duration, distance and steps, each in an
 * observable Source so listeners see updates. The constructor seeds them from a
 * RunMetricsSnapshot. Later setters push new duration, distance or steps, while start and end keep
 * their seeded values.
 */
package com.dalralix.gameengine.data;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Source;

import java.util.Date;

public class EditableRunMetrics
{
   /**
    * Every Source starts out holding null until the constructor puts the snapshot values in.
    */
   private final Source<Date> mRunStarted = new Source<>(null);
   private final Source<Date> mRunEnded = new Source<>(null);
   private final Source<Double> mUnpausedDuration = new Source<>(null);
   private final Source<Double> mDistance = new Source<>(null);
   private final Source<Integer> mSteps = new Source<>(null);

   public EditableRunMetrics(@NonNull RunMetricsSnapshot runMetricsSnapshot)
   {
      mRunStarted.put(runMetricsSnapshot.getRunStarted());
      mRunEnded.put(runMetricsSnapshot.getRunEnded());
      mUnpausedDuration.put(runMetricsSnapshot.getUnpausedDuration());
      // Distance and steps are converted to their SI numbers, and a missing value becomes 0 rather
      // than null. The dates and the duration pass through unchanged and may stay null.
      mDistance.put(runMetricsSnapshot.getDistance() == null ? 0.0 : runMetricsSnapshot.getDistance().getSIValue().doubleValue());
      mSteps.put(runMetricsSnapshot.getSteps() == null ? 0 : runMetricsSnapshot.getSteps().getSIValue().intValue());
   }

   public Observable<Double> getDistance()
   {
      return mDistance.getObservable();
   }

   public Observable<Double> getDuration()
   {
      return mUnpausedDuration.getObservable();
   }

   public Observable<Date> getRunEnded()
   {
      return mRunEnded.getObservable();
   }

   public Observable<Date> getRunStarted()
   {
      return mRunStarted.getObservable();
   }

   public Observable<Integer> getSteps()
   {
      return mSteps.getObservable();
   }

   /**
    * Setters take boxed values, so null can be pushed to observers after construction.
    */
   public void setDistance(Double distance)
   {
      mDistance.put(distance);
   }

   public void setDuration(Double duration)
   {
      mUnpausedDuration.put(duration);
   }

   public void setSteps(Integer steps)
   {
      mSteps.put(steps);
   }
}
