/*
 * Holds a workout's name and activity list as a plain IntervalTrainingWorkout value, returning
 * exactly the references the constructor received.
 */
package com.dalralix.zombiesrunclient.playerdata;

import androidx.annotation.NonNull;

import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingActivity;
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingWorkout;

import java.util.List;

public class IntervalTrainingWorkoutRecordSnapshot implements IntervalTrainingWorkout {
    @NonNull
    private String name;
    @NonNull
    private List<IntervalTrainingActivity> activities;

    public IntervalTrainingWorkoutRecordSnapshot(@NonNull String name,
                                                 @NonNull List<IntervalTrainingActivity> activities) {
        this.name = name;
        // The list reference is stored as passed, not copied, so later changes the caller makes to
        // that list show through getActivities.
        this.activities = activities;
    }

    @Override
    @NonNull
    public List<IntervalTrainingActivity> getActivities() {
        return activities;
    }

    @NonNull
    @Override
    public String getName() {
        return name;
    }
}
