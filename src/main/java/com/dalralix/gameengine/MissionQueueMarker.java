package com.dalralix.gameengine;

/**
 * Class to denote where a mission sits within the queue of Missions (and location in the Queue)
 */

public class MissionQueueMarker {
    private boolean mIsLastInSequence, mIsFirstInSequence;

    /**
     * Both flags may be true together, and neither changes after construction.
     */
    public MissionQueueMarker(boolean first, boolean last) {
        mIsFirstInSequence = first;
        mIsLastInSequence = last;
    }

    public boolean isFirstInSequence() {
        return mIsFirstInSequence;
    }

    public boolean isLastInSequence() {
        return mIsLastInSequence;
    }
}
