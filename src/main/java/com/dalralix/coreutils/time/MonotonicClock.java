/*
 * Gives a wall-clock date and elapsed seconds measured from a reference taken at construction,
 * with both advanced by SystemClock.elapsedRealtime, so later changes to the system clock don't
 * affect them.
 */
package com.dalralix.coreutils.time;

import android.os.SystemClock;

import java.util.Date;

public class MonotonicClock {
	private long mInitialAbsoluteTime;
	private long mInitialSystemTime;

	public MonotonicClock() {
		// Get reference time
		mInitialAbsoluteTime = SystemClock.elapsedRealtime();
		mInitialSystemTime = System.currentTimeMillis();
	}
	private long getCurrentTimeMillis() {
		// If the system time was T at construction, 1500 ms of realtime later this returns T +
		// 1500 even if the system clock has since been reset.
		return (SystemClock.elapsedRealtime() - mInitialAbsoluteTime) + mInitialSystemTime;
	}

	private long getElapsedMillis() {
		return SystemClock.elapsedRealtime() - mInitialAbsoluteTime;
	}

	public Date getCurrentDate() {
		Date current = new Date();
		current.setTime(getCurrentTimeMillis());
		return current;
	}

	public double getElapsedSeconds() {
		// For example, 1500 ms gives 1.5 seconds.
		return getElapsedMillis() / 1000.0;
	}
}
