/*
 * Holds the distance in meters covered between two times. The constructor converts the millisecond
 * times to seconds, so duration comes out in seconds and speed in meters per second.
 */
package com.dalralix.gameengine.tracking.location;

/**
 * Represents the distance in meters walked between start and end times
 */
public class DistanceUpdate {

    private final double mStartTime;
    private final double mEndTime;
    private final double mDistance;

    /**
     * Example: times 1000 and 4000 with 9 m give a duration of 3.0 and a speed of 3.0; equal times
     * make the speed division by zero return Infinity, or NaN for zero distance.
     */
    public DistanceUpdate(long startTime, long endTime, double distance) {
        mStartTime = ((double) startTime) / 1000;
        mEndTime = ((double) endTime) / 1000;
        mDistance = distance;
    }

    public double getDistance() {
        return mDistance;
    }

    public double getDuration() {
        return getEndTime() - getStartTime();
    }

    public double getEndTime() {
        return mEndTime;
    }

    public double getSpeed() {
        return getDistance() / getDuration();
    }

    public double getStartTime() {
        return mStartTime;
    }
}
