package com.dalralix.gameengine.tracking.location;

import android.location.Location;
import android.util.Pair;

import com.dalralix.coreutils.observable.Mapper;

/**
 * Maps a pair of locations into a DistanceUpdate event, the total distance between two locations
 */
public class LocationDistanceUpdateMapper implements Mapper<Pair<Location, Location>, DistanceUpdate> {

    @Override
    public DistanceUpdate map(Pair<Location, Location> input) {

        // Returns null while either end is missing, for example before a second location has
        // arrived.
        if (input.first == null || input.second == null) {
            return null;
        }

        // Straight-line meters between the two fixes. The getTime values are in milliseconds.
        double distanceInMeters = input.first.distanceTo(input.second);

        long startTime = input.first.getTime();
        long endTime = input.second.getTime();

        return new DistanceUpdate(startTime, endTime, distanceInMeters);
    }
}
