/*
 * Captures the selected interval workout from a settings controller once, at construction, and
 * serves it through IntervalSettings, so later selection changes in the controller do not alter
 * what this object returns.
 */
package com.dalralix.zombiesrunclient.playerdata;

import androidx.annotation.Nullable;

import com.dalralix.coreutils.Box;
import com.dalralix.zombiesrunclient.data.IntervalSettings;
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingSettingsController;
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingWorkoutController;

public class IntervalTrainingSettingsSnapshot implements IntervalSettings {
    @Nullable
    private final IntervalTrainingWorkoutController selectedWorkout;

    public IntervalTrainingSettingsSnapshot(IntervalTrainingSettingsController controller) {
        Box<IntervalTrainingWorkoutController> box = controller.getSelectedWorkout().getCurrent();
        // When getCurrent gives no Box, the snapshot holds null, which getSelectedWorkout then
        // returns.
        this.selectedWorkout = (box != null) ? box.getValue() : null;
    }

    @Nullable
    @Override
    public IntervalTrainingWorkoutController getSelectedWorkout() {
        return selectedWorkout;
    }
}
