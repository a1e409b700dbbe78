/*
 * Exposes a constant-speed run as a RunState, sharing the chronometer and distance observable
 * supplied by its creator. Steps, current location and location history are observables of sources
 * whose sinks are not kept, so nothing in this class publishes to them. Both distance views map
 * each AutoIncrementingDouble snapshot to its current value. The end date stays null until
 * setEndDate is called.
 */
package com.dalralix.gameengine.managers;

import android.location.Location;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.coreutils.time.Chronometer;
import com.dalralix.gameengine.data.AutoIncrementingDouble;
import com.dalralix.gameengine.tracking.PersonalBestKeeper;
import com.dalralix.gameengine.tracking.RunState;

import java.util.Date;
import java.util.List;

public class ConstantSpeedRunState implements RunState {
    private final Chronometer mChronometer;
    /**
     * Stored as given, so 0 stands for a run with no speed.
     */
    private final double mMetersPerSecond;
    private final Date startDate;
    private Date endDate;

    private final Observable<AutoIncrementingDouble> mDistance;
    private final Observable<Integer> steps = new Source<Integer>(null).getObservable();
    private final Observable<Location> currentLocation = new Source<Location>(null).getObservable();
    private final Observable<List<Location>> locations = new Source<List<Location>>(null).getObservable();

    public ConstantSpeedRunState(
            Chronometer chronometer,
            double metersPerSecond,
            Observable<AutoIncrementingDouble> distance
    ) {
        this.mChronometer = chronometer;
        this.mMetersPerSecond = metersPerSecond;
        this.mDistance = distance;
        // Fixed when the state is built, which happens in the manager's constructor rather than
        // when the run starts.
        this.startDate = new Date();
    }

    @Override
    public Chronometer getChronometer() {
        return mChronometer;
    }

    @Override
    public Observable<Location> getCurrentLocationObservable() {
        return currentLocation;
    }

    @Override
    public Observable<Double> getDistanceTravelled() {
        // A new mapped observable is built on each call rather than cached.
        return mDistance.map(new Mapper<AutoIncrementingDouble, Double>() {
            @Override
            public Double map(AutoIncrementingDouble aid) {
                return aid.getCurrentValue();
            }
        });
    }

    @Override
    public Date getEndDate() {
        return endDate;
    }

    @Override
    public Observable<List<Location>> getLocations() {
        return locations;
    }

    @Override
    public double getMetersPerSecond() {
        return mMetersPerSecond;
    }

    @Override
    public Observable<Double> getMissionDistance() {
        // Maps the same distance observable in the same way, so it reports the same values as
        // getDistanceTravelled.
        return mDistance.map(new Mapper<AutoIncrementingDouble, Double>() {
            @Override
            public Double map(AutoIncrementingDouble aid) {
                return aid.getCurrentValue();
            }
        });
    }

    @Override
    public Observable<Integer> getTotalSteps() {
        return steps;
    }

    @Override
    public Date getStartDate() {
        return startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    @Override
    public Long getPersonalBestFor(PersonalBestKeeper.PersonalBestType personalBestType) {
        // No personal bests are tracked for this run, so every type yields null.
        return null;
    }
}
