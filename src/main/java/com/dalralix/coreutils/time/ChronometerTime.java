package com.dalralix.coreutils.time;

/**
 * A fixed point on one chronometer's elapsed-time scale. Intervals are only meaningful between
 * times of the same chronometer.
 */
public class ChronometerTime {
	private Chronometer mChronometer;
	private double mElapsedTime;

	/**
	 * Create instance
	 * @param chronometer the chronometer that created this object
	 * @param elapsedTime The elapsed time
	 */
	ChronometerTime(Chronometer chronometer, double elapsedTime) {
		mChronometer = chronometer;
		mElapsedTime = elapsedTime;
	}

	/**
	 * Example: a time of 10.0 plus an interval of 2.5 gives 12.5 on the same chronometer. A
	 * negative interval gives an earlier time.
	 */
	public ChronometerTime createTimeByAddingInterval(double interval) {
		return new ChronometerTime(getChronometer(), mElapsedTime + interval);
	}

	Chronometer getChronometer() {
		return mChronometer;
	}


	/**
	 * Return elapsed time
	 * @return elapsedTime
	 */
	double getElapsedTime() {
		return mElapsedTime;
	}

	/**
	 * Get the difference between this time and {@link Chronometer#getCurrentTime()}
	 * @return the interval between this object and the chronometer's current time
	 */
	public double getTimeInvervalSinceNow() {
		// Positive while this time is still ahead of the chronometer. Example: 12.5 - 10.0 = 2.5.
		return this.getElapsedTime() - getChronometer().getElapsedTime();
	}

	/**
	 * calculate interval between this time and time parameter object
	 * @param time time used to calculate the interval
	 * @return Interval from this time and passed in time. Positive
	 * if this time is after the time parameter, negative if before
	 */
	public double getTimeInvervalSinceTime(ChronometerTime time) {
		// Compares chronometer identity, not equality.
		if (time.getChronometer() != this.getChronometer()) {
			throw new RuntimeException("Can't compare ChronometerTimes belonging to two different chronometers ");
		}
		return this.getElapsedTime() - time.getElapsedTime();
	}
}
