package com.dalralix.gameengine.tracking;

/**
 * specifies activity control Trackers
 */

public interface ActivityTracker {

    /**
     * RunHandler forwards each of these calls to whichever of its trackers exist.
     */
    void start();

    void stop();
    
    void pause();
    
    void resume();

}
