/*
 * A value that changes linearly with time, read from one shared monotonic clock. The current value
 * is the initial value plus elapsed seconds since construction times the rate. With initial 10 and
 * rate 0.5, a read 4 s later gives 12.
 */
package com.dalralix.gameengine.data;

import com.dalralix.coreutils.time.MonotonicClock;

public class AutoIncrementingDouble
{
   /**
    * One clock shared by every instance, so the start and read times are measured on the same
    * timeline.
    */
   private static MonotonicClock sClock = new MonotonicClock();

   private final double mClockStartingValue;
   private final double mInitialValue;
   private final double mChangeRate;

   /**
    * @param initialValue Initial value for the snapshot.
    * @param changeRate Change rate per second.
    */
   public AutoIncrementingDouble(double initialValue, double changeRate)
   {
      mInitialValue = initialValue;
      mChangeRate = changeRate;
      mClockStartingValue = sClock.getElapsedSeconds();
   }

   public double getCurrentValue()
   {
      double changeDuration = sClock.getElapsedSeconds() - mClockStartingValue;
      return mInitialValue + changeDuration * mChangeRate;
   }
}
