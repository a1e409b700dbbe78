/*
 * Adapts a RunHandler to the RunManager interface by forwarding each call to it unchanged. It adds
 * no state or checks of its own, so lifecycle order and distance scheduling rules are entirely
 * those of the handler.
 */
package com.dalralix.gameengine.managers;

import com.dalralix.coreutils.TaskManager;
import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.coreutils.time.Chronometer;
import com.dalralix.gameengine.tracking.RunHandler;
import com.dalralix.gameengine.tracking.RunState;

public class RunHandlerManager implements RunManager {
    private final RunHandler mRunHandler;

    public RunHandlerManager(RunHandler runHandler) {
        this.mRunHandler = runHandler;
    }

    @Override
    public double getAverageSpeed(double withInDuration) {
        return mRunHandler.getAverageSpeed(withInDuration);
    }

    @Override
    public Chronometer getChronometer() {
        // Read from the handler's current run state on each call rather than cached, so it follows
        // whichever state the handler returns.
        return mRunHandler.getRunState().getChronometer();
    }

    @Override
    public RunState getRunState() {
        return mRunHandler.getRunState();
    }

    @Override
    public void pause() {
        mRunHandler.pause();
    }

    @Override
    public Disposable performActionAfterDistance(double distanceFromNow, TaskManager.Task task) {
        // The distance is passed through as given, and the handler's Disposable is returned
        // directly.
        return mRunHandler.performActionAfterDistance(distanceFromNow, task);
    }

    @Override
    public void resume() {
        mRunHandler.resume();
    }

    @Override
    public void start() {
        mRunHandler.start();
    }

    @Override
    public void stop() {
        mRunHandler.stop();
    }
}
