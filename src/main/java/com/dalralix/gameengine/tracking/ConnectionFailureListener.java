package com.dalralix.gameengine.tracking;

/**
 * connection failure listener for location trackers
 */
public interface ConnectionFailureListener {
    /**
     * Takes no arguments, so the failure cause is not passed on.
     */
    public void onConnectionFailure();
}
