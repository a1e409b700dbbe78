/*
 * Adapts a tracking RunState into a GameRunState and passes most calls straight through. Only the
 * two distance observables are built here, once, in the constructor. The tracking mode at that
 * moment fixes their source for the object's lifetime. In constant mode they are new observables
 * seeded at zero with the configured speed. Otherwise they are mapped from the tracker's own
 * values through DistanceMapper.
 */
package com.dalralix.gameengine.gamestate;

import android.location.Location;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.time.Chronometer;
import com.dalralix.gameengine.data.AutoIncrementingDouble;
import com.dalralix.gameengine.tracking.RunState;
import com.dalralix.gameengine.transport.RunSettings;

import java.util.Date;
import java.util.List;

/**
 * This class provides access to tracking state, is the beginning of our game state. Run state does not include
 * missions, clips, etc. used by a specific game. In constant tracking mode the distances advance at a fixed
 * speed instead of following the tracker.
 */
public class GameRunStateImpl implements GameRunState {

    private final RunState mRunState;
    private final Observable<AutoIncrementingDouble> mTotalDistance;
    private final Observable<AutoIncrementingDouble> mMissionDistance;

    public GameRunStateImpl(RunState runState, RunSettings runSettings) {

        mRunState = runState;

        // Both final distance fields must be assigned on every path; the default branch covers
        // every mode other than CONSTANT.
        switch (runSettings.getTrackingMode()) {
            case CONSTANT:
                // Starts at 0 metres with the configured metres per second as the second argument,
                // so neither value follows the run state's own distances.
                mTotalDistance = new Observable<>(new AutoIncrementingDouble(0, runSettings.getConstantMetersPerSecond()));
                mMissionDistance = new Observable<>(new AutoIncrementingDouble(0, runSettings.getConstantMetersPerSecond()));
                break;
            default:
                // Each tracker emission is mapped, so these observables change whenever RunState
                // reports a new distance.
                mTotalDistance = mRunState.getDistanceTravelled().map(new DistanceMapper());
                mMissionDistance = mRunState.getMissionDistance().map(new DistanceMapper());
                break;
        }
    }

    @Override
    public Chronometer getChronometer() {
        return mRunState.getChronometer();
    }

    @Override
    public Observable<Location> getCurrentLocationObservable() {
        return mRunState.getCurrentLocationObservable();
    }

    @Override
    public Observable<AutoIncrementingDouble> getDistanceTravelled() {
        return mTotalDistance;
    }

    @Override
    public Observable<List<Location>> getLocations() {
        return mRunState.getLocations();
    }

    @Override
    public double getMetersPerSecond() {
        return mRunState.getMetersPerSecond();
    }

    @Override
    public Observable<AutoIncrementingDouble> getMissionDistance() {
        return mMissionDistance;
    }

    @Override
    public Date getStartDate() {
        return mRunState.getStartDate();
    }

    @Override
    public Observable<Integer> getTotalSteps() {
        return mRunState.getTotalSteps();
    }

    /**
     * Wraps each raw tracker distance, e.g. 1500.0, as AutoIncrementingDouble(1500.0, 0); the
     * second argument is the per-second rate that constant mode sets to its configured speed, here
     * zero.
     */
    public class DistanceMapper implements Mapper<Double, AutoIncrementingDouble> {
        @Override
        public AutoIncrementingDouble map(Double aDouble) {
            return new AutoIncrementingDouble(aDouble, 0);
        }
    }
}
