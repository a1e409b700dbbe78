/*
 * Gives access to the interval training workout the user has chosen, or null when none is chosen.
 */
package com.dalralix.zombiesrunclient.data;

import androidx.annotation.Nullable;

import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingWorkoutController;

public interface IntervalSettings {
    @Nullable IntervalTrainingWorkoutController getSelectedWorkout();
}
