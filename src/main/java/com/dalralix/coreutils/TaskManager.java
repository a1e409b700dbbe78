/*
 * Runs callbacks when a linearly changing value reaches given thresholds. The value is derived
 * from a monotonic clock as a starting value plus elapsed seconds times a rate. setCurrentValue
 * rebases it; pause freezes it by switching the rate to zero and saving the old rate, and resume
 * restores that rate. Scheduled tasks sit in a map keyed by handle: reviewTasks runs and removes
 * the ones that are due, then posts one delayed Handler callback for the nearest remaining
 * threshold.
 */
package com.dalralix.coreutils;

import android.os.Handler;

import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.coreutils.time.MonotonicClock;

import java.util.HashMap;
import java.util.Map;

public class TaskManager {
    public interface Task {
        public void run(double value);
    }

    class TaskHandle {
        double mValue;

        public TaskHandle(double value) {
            mValue = value;
        }
    }

    private static MonotonicClock sClock = new MonotonicClock();

    private double mClockStartingValue;

    private double mInitialValue;
    private double mChangeRate;
    private boolean mPaused;
    private double mPausedChangeRate;

    /**
     * Made with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the manager.
     */
    private Handler mHandler = new Handler();

    protected HashMap<TaskHandle, Task> mTasks = new HashMap<>();
    private boolean mIsReviewing;

    private void reviewTasks() {
        mIsReviewing = true;
        // Iterates over a copy so that a task run here may schedule or dispose other tasks; the
        // get check skips any task that an earlier one disposed.
        for (Map.Entry<TaskHandle, Task> entry : new HashMap<>(mTasks).entrySet()) {
            boolean shouldRunTask = entry.getKey().mValue <= getCurrentValue();
            if (shouldRunTask && mTasks.get(entry.getKey()) != null) {
                entry.getValue().run(getCurrentValue());
                mTasks.remove(entry.getKey());
            }
        }
        mIsReviewing = false;
        Double closestTimestamp = null;
        for (Map.Entry<TaskHandle, Task> entry : mTasks.entrySet()) {
            double timestamp = entry.getKey().mValue;
            if (closestTimestamp == null || closestTimestamp >= timestamp) {
                closestTimestamp = timestamp;
            }
        }
        // No delayed review happens unless the value is increasing, because with a zero or
        // negative rate a threshold above the current value is never reached.
        if (closestTimestamp != null && mChangeRate > 0 && !mPaused) {
            double secondsUntilTask = (closestTimestamp - getCurrentValue()) / mChangeRate;
            reviewTasks(secondsUntilTask);
        }
    }

    public double getCurrentValue() {
        double secondsElapsed = sClock.getElapsedSeconds() - mClockStartingValue;
        // For example, a value set to 10 at rate 2 three seconds ago gives 16.
        return mInitialValue + secondsElapsed * mChangeRate;
    }

    public void pause() {
        if (mPaused) {
            return;
        }
        mPausedChangeRate = mChangeRate;
        setCurrentValue(getCurrentValue(), 0);
        mPaused = true;
    }

    public void resume() {
        if (!mPaused) {
            return;
        }
        mPaused = false;
        setCurrentValue(getCurrentValue(), mPausedChangeRate);
        reviewTasks();
    }

    public Disposable scheduleTask(double value, final Task task) {
        final TaskHandle handle = new TaskHandle(value);
        mTasks.put(handle, task);
        final Disposable disposable = new Disposable() {
            @Override
            public void dispose() {
                mTasks.remove(handle);
            }
        };
        if (mPaused) {
            return disposable;
        }
        // A task that is already due is removed from the map and run at once; while paused, it
        // waits until resume.
        boolean shouldRunTask = value <= getCurrentValue();
        if (shouldRunTask) {
            disposable.dispose();
            task.run(getCurrentValue());
        } else {
            if (!mIsReviewing) {
                reviewTasks();
            }
        }
        return disposable;
    }

    public void setCurrentValue(double value) {
        setCurrentValue(value, 0);
    }

    public void setCurrentValue(double value, double changeRate) {
        mInitialValue = value;
        mClockStartingValue = sClock.getElapsedSeconds();
        if (mPaused) {
            mPausedChangeRate = changeRate;
        } else {
            mChangeRate = changeRate;
            reviewTasks();
        }
    }

    private void reviewTasks(double secondsUntilNextTaskExecution) {
        Runnable reviewTasks = new Runnable() {
            @Override
            public void run() {
                reviewTasks();
            }
        };
        // Clears every pending callback and message on this Handler, so only the latest review
        // stays scheduled.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(reviewTasks, (long) (secondsUntilNextTaskExecution * 1000));
    }
}
