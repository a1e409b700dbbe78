package com.dalralix.gameengine.transport;

import android.location.Location;

import com.dalralix.coreutils.observable.Observable;

/**
 * Distances emitted by getMissionDistance include segments already passed, once bound to a
 * locations signal.
 */
public interface MissionDistanceProvider {

    /**
     * you can bind in game or editor to locations
     *
     * entries in the list will represent the total distance including segments that
     * have already been passed
     *
     * @param locationsSignal location updates
     */
    void bindToLocationsSignal(Observable<Location> locationsSignal);

    Observable<Double> getMissionDistance();

}
