/*
 * Common contract for driving a run, covering start, pause, resume and stop, access to the timing
 * and run state, an average speed query, and scheduling a task after a distance with a Disposable
 * returned for it.
 */
package com.dalralix.gameengine.managers;

import com.dalralix.coreutils.TaskManager;
import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.coreutils.time.Chronometer;
import com.dalralix.gameengine.tracking.RunState;

public interface RunManager {
    double getAverageSpeed(double withInDuration);
    Chronometer getChronometer();
    RunState getRunState();
    void pause();
    Disposable performActionAfterDistance(double distanceFromNow, TaskManager.Task task);
    void resume();
    void start();
    void stop();
}
