/*
 * Turns a pair of consecutive Movement updates into a DistanceUpdate. It multiplies the later
 * update's step count by a fixed stride length, and the pair's two timestamps set the interval.
 */
package com.dalralix.gameengine.tracking.location;

import android.util.Pair;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.gameengine.tracking.movement.Movement;

/**
 * Maps a pair of movement updates into an estimated distance update by using an estimated stride length
 */
public class StepDistanceUpdateMapper implements Mapper<Pair<Movement, Movement>, DistanceUpdate> {

    // Meters
    private final double strideLength;

    public StepDistanceUpdateMapper(double strideLength) {
        this.strideLength = strideLength;
    }

    @Override
    public DistanceUpdate map(Pair<Movement, Movement> input) {


        // If either side is missing, null is returned and no update is made.
        if (input.first == null || input.second == null) {
            return null;
        }

        // Only the second update's steps count, since each Movement carries the steps added since
        // the one before. Example: stride 0.75 m and 4 steps give 3.0 m.
        double distanceInMeters = strideLength * input.second.getSteps();

        long startTime = input.first.getTimestamp();
        long endTime = input.second.getTimestamp();

        return new DistanceUpdate(startTime, endTime, distanceInMeters);
    }
}
