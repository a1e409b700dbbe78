package com.dalralix.gameengine.tracking.movement;

/**
 * Represents movement of the user in the form of steps in that instant
 */
public class Movement {

    private int mSteps;
    private long mTimestamp;

    /**
     * Steps is the increment since the previous Movement. The timestamp is wall-clock
     * milliseconds.
     */
    public Movement(long timestamp, int steps) {
        this.mTimestamp = timestamp;
        this.mSteps = steps;
    }

    public int getSteps() {
        return mSteps;
    }

    public long getTimestamp() {
        return mTimestamp;
    }
}
