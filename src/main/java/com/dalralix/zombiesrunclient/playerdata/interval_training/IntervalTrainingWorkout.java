/*
 * Read-only view of a named workout as a list of interval activities.
 */
package com.dalralix.zombiesrunclient.playerdata.interval_training;

import androidx.annotation.NonNull;

import java.util.List;

public interface IntervalTrainingWorkout {
    @NonNull
    List<IntervalTrainingActivity> getActivities();

    @NonNull
    String getName();
}
