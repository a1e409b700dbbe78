/*
 * Read-only view of a run, covering dates, a chronometer, observables for current location,
 * distance, mission distance, steps and location history, a speed figure and personal-best
 * lookups. getPersonalBestFor may return null.
 */
package com.dalralix.gameengine.tracking;

import android.location.Location;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.time.Chronometer;

import io.reactivex.annotations.Nullable;

import java.util.Date;
import java.util.List;

public interface RunState {
    public Chronometer getChronometer();
    public Observable<Location> getCurrentLocationObservable();
    public Observable<Double> getDistanceTravelled();
    public Date getEndDate();
    Observable<List<Location>> getLocations();
    public double getMetersPerSecond();
    public Observable<Double> getMissionDistance();
    public @Nullable Long getPersonalBestFor(PersonalBestKeeper.PersonalBestType personalBestType);
    public Date getStartDate();
    public Observable<Integer> getTotalSteps();
}
