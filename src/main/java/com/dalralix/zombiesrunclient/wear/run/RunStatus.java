package com.dalralix.zombiesrunclient.wear.run;

/**
 * Constants for run status.
 */
public interface RunStatus {

    /**
     * A status of 0 matches none of these; RunUpdate starts with that value.
     */
    int STARTED = 1;
    int PAUSED = 2;
    int STOPPED = 3;
}
