/*
 * Read-only view of the tracking side of a run: elapsed time, location fixes, distances, speed and
 * step count, mostly exposed as observables so callers can follow changes as the run goes on.
 */
package com.dalralix.gameengine.gamestate;

import android.location.Location;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.time.Chronometer;
import com.dalralix.gameengine.data.AutoIncrementingDouble;

import java.util.Date;
import java.util.List;

/**
 * Game state excluding missions, clips, and other elements used by a specific game
 */

public interface GameRunState {
    Chronometer getChronometer();
    Observable<Location> getCurrentLocationObservable();
    Date getStartDate();
    Observable<AutoIncrementingDouble> getDistanceTravelled();
    Observable<List<Location>> getLocations();
    double getMetersPerSecond();
    Observable<AutoIncrementingDouble> getMissionDistance();
    Observable<Integer> getTotalSteps();
}
