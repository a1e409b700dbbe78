/*
 * Extends the delegating run manager with access to a debug run handler's location tracker. It
 * keeps its own typed reference because the parent stores the handler only as a RunHandler.
 */
package com.dalralix.gameengine.managers;

import android.location.Location;

import com.dalralix.gameengine.tracking.DebugRunHandler;
import com.dalralix.gameengine.tracking.Tracker;

public class DebugRunHandlerManager extends RunHandlerManager {
    private final DebugRunHandler mRunHandler;

    public DebugRunHandlerManager(DebugRunHandler runHandler) {
        super(runHandler);
        this.mRunHandler = runHandler;
    }

    public Tracker<Location> getLocationTracker() {
        return mRunHandler.getLocationTracker();
    }
}
