/*
 * Simulates a run at a fixed speed, where distance is computed as chronometer elapsed time
 * multiplied by the pace rather than measured. The chronometer, a task manager and a distance
 * source are all created paused, and start, resume, pause and stop move them together. When a
 * speed was given, each of those calls also publishes a new distance snapshot, paired with the
 * pace while running or 0 while halted. Distance-triggered tasks are checked by the task manager,
 * which is fed the computed distance and pace on each start or resume. The run state built here
 * shares the same chronometer and distance observable, and stop stamps its end date.
 */
package com.dalralix.gameengine.managers;

import androidx.annotation.Nullable;

import com.dalralix.coreutils.TaskManager;
import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.coreutils.time.Chronometer;
import com.dalralix.gameengine.data.AutoIncrementingDouble;
import com.dalralix.gameengine.tracking.RunState;

import java.util.Date;

public class ConstantSpeedRunManager implements RunManager {
    private final Chronometer mChronometer = new Chronometer();

    /**
     * Null means no speed was given; getPace then reports 0 and no distance snapshots are ever
     * published.
     */
    @Nullable
    private final Double mMetersPerSecond;
    /**
     * Starts as a snapshot of 0 with a 0 rate when a speed is given, otherwise holds null.
     */
    private final Source<AutoIncrementingDouble> mTotalDistanceSource;
    private final ConstantSpeedRunState mRunState;
    private final TaskManager mTaskManager;

    public ConstantSpeedRunManager(@Nullable Double metersPerSecond) {
        // Paused up front so no time accrues before start is called.
        mChronometer.pause();
        mMetersPerSecond = metersPerSecond;

        // Passed to the run state as a plain double, so a missing speed becomes 0 there.
        final double pace;
        if (metersPerSecond != null) {
            pace = metersPerSecond;
            mTotalDistanceSource = new Source<>(new AutoIncrementingDouble(0, 0d));
        } else {
            pace = 0;
            mTotalDistanceSource = new Source<>(null);
        }

        mTaskManager = new TaskManager();
        // Kept paused alongside the chronometer until start or resume.
        mTaskManager.pause();

        mRunState = new ConstantSpeedRunState(
                mChronometer,
                pace,
                mTotalDistanceSource.getObservable()
        );
    }

    /**
     * For example, 120 elapsed on the chronometer at a pace of 2.5 gives 300; with no speed the
     * result is 0.
     */
    private double getCurrentTotalDistance() {
        return mChronometer.getElapsedTime() * getPace();
    }

    /**
     * Syncs the task manager with the distance reached so far and the pace, so it resumes from the
     * current point of the run.
     */
    private void updateTaskManagerValue() {
        mTaskManager.setCurrentValue(getCurrentTotalDistance(), getPace());
    }

    /**
     * The window argument is ignored, because at constant speed the average over any window equals
     * the pace.
     */
    @Override
    public double getAverageSpeed(double withInDuration) {
        return getPace();
    }

    @Override
    public Chronometer getChronometer() {
        return mChronometer;
    }

    /**
     * Returns the same observable as getTotalDistance.
     */
    public Observable<AutoIncrementingDouble> getMissionDistance() {
        return getTotalDistance();
    }

    public double getPace() {
        return mMetersPerSecond != null ? mMetersPerSecond : 0;
    }

    @Override
    public RunState getRunState() {
        return mRunState;
    }

    public Observable<AutoIncrementingDouble> getTotalDistance() {
        return mTotalDistanceSource.getObservable();
    }

    @Override
    public void pause() {
        // The chronometer is paused before the snapshot is taken, so the published distance is the
        // frozen value with a rate of 0.
        mChronometer.pause();
        mTaskManager.pause();

        if (mMetersPerSecond != null) {
            mTotalDistanceSource.getSink().put(new AutoIncrementingDouble(
                    getCurrentTotalDistance(), 0d
            ));
        }
    }

    @Override
    @SuppressWarnings("UnnecessaryLocalVariable")
    public Disposable performActionAfterDistance(double distanceFromNow, TaskManager.Task task) {
        // The requested distance is handed to the task manager unchanged as the value at which the
        // task should trigger.
        final double triggerExpectedAtValue = distanceFromNow;

        return mTaskManager.scheduleTask(triggerExpectedAtValue, task);
    }

    @Override
    public void resume() {
        // The chronometer resumes before the task manager is synced, and the task manager resumes
        // only after its value is current.
        mChronometer.resume();
        updateTaskManagerValue();
        if (mMetersPerSecond != null) {
            mTotalDistanceSource.getSink().put(new AutoIncrementingDouble(
                    getCurrentTotalDistance(), mMetersPerSecond
            ));
        }
        mTaskManager.resume();
    }

    @Override
    public void start() {
        // Performs the same steps in the same order as resume.
        mChronometer.resume();
        updateTaskManagerValue();
        if (mMetersPerSecond != null) {
            mTotalDistanceSource.getSink().put(new AutoIncrementingDouble(
                    getCurrentTotalDistance(), mMetersPerSecond
            ));
        }
        mTaskManager.resume();
    }

    @Override
    public void stop() {
        mChronometer.pause();
        mTaskManager.pause();
        if (mMetersPerSecond != null) {
            mTotalDistanceSource.getSink().put(new AutoIncrementingDouble(
                    getCurrentTotalDistance(), 0d
            ));
        }

        // Only stop records the finish time on the shared run state; pause does not.
        mRunState.setEndDate(new Date());
    }
}
