package com.dalralix.coreutils.time;

/**
 * Run by {@link Chronometer#scheduleTask} once its time is reached.
 */
public interface ChronometerTask {
    void run(ChronometerTime chronometerTime);
}
