/*
 * Subclass of RunHandler that adds only a public getter for the package-visible location tracker,
 * so callers can reach the raw location source.
 */
package com.dalralix.gameengine.tracking;

import android.content.Context;
import android.location.Location;

import androidx.annotation.Nullable;

import com.dalralix.gameengine.transport.MissionDistanceProvider;

public class DebugRunHandler extends RunHandler {

    public DebugRunHandler(Context context, TrackerConfiguration configuration, double strideLength, @Nullable MissionDistanceProvider mdp) {
        super(context, configuration, strideLength, mdp);
    }

    /**
     * Returns null when the configuration used MOVEMENT mode, since only location mode assigns the
     * tracker.
     */
    public Tracker<Location> getLocationTracker() {
        return mLocationTracker;
    }

}
