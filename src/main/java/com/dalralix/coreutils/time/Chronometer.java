/*
 * Provides a virtual clock whose elapsed value is kept by a TaskManager that starts at 0 with rate
 * 1. Pausing, resuming and changing the rate are passed on to the TaskManager. scheduleTask
 * registers a callback at a given ChronometerTime, and the callback receives the chronometer's
 * current time when it runs.
 */
package com.dalralix.coreutils.time;

import com.dalralix.coreutils.TaskManager;
import com.dalralix.coreutils.observable.Disposable;

public class Chronometer {
	private TaskManager mTaskManager = new TaskManager();

	public Chronometer() {
		mTaskManager.setCurrentValue(0, 1);
	}

	public static Disposable scheduleTask(ChronometerTime chronometerTime, ChronometerTask chronometerTask) {
		final Chronometer chronometer = chronometerTime.getChronometer();
		final ChronometerTask task = chronometerTask;
		TaskManager.Task taskToSchedule = new TaskManager.Task() {
			@Override
			public void run(double currentTimeInterval) {
				ChronometerTime currentTime = chronometer.getCurrentTime();
				task.run(currentTime);
			}
		};
		// The task is scheduled on the chronometer that owns chronometerTime, at that time's
		// elapsed value; run ignores the interval it is given and reads getCurrentTime instead.
		return chronometer.mTaskManager.scheduleTask(chronometerTime.getElapsedTime(), taskToSchedule);
	}


	public ChronometerTime getCurrentTime() {
		return getTime(getElapsedTime());
	}

	public double getElapsedTime() {
		return mTaskManager.getCurrentValue();
	}

	public ChronometerTime getTime(double elapsedTime) {
	 return new ChronometerTime(this, elapsedTime);
	}

	public void pause() {
		mTaskManager.pause();
	}

	public void resume() {
		mTaskManager.resume();
	}

	public void setChangeRate(double rate) {
		// Passes the present elapsed value together with the new rate.
		mTaskManager.setCurrentValue(getElapsedTime(), rate);
	}


}
