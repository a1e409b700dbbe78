/*
 * Persists interval-training settings: owns a lazy collection of workouts and points at the
 * selected one, which may be null.
 */
package com.dalralix.zombiesrunclient.playerdata.records;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.dalralix.database.BaseModel;

public class IntervalTrainingSettingsRecord extends BaseModel {

    @ForeignCollectionField
    private ForeignCollection<IntervalTrainingWorkoutRecord> workouts;

    /**
     * Without foreignAutoRefresh only the workout's id is filled on load; its name and other
     * fields stay null until it is refreshed through a DAO.
     */
    @DatabaseField(canBeNull = true, foreign = true)
    @Nullable
    private IntervalTrainingWorkoutRecord selectedWorkout;

    @Nullable
    public IntervalTrainingWorkoutRecord getSelectedWorkout() {
        return selectedWorkout;
    }

    public ForeignCollection<IntervalTrainingWorkoutRecord> getWorkouts() {
        return workouts;
    }

    public void setSelectedWorkout(@Nullable IntervalTrainingWorkoutRecord selectedWorkout) {
        this.selectedWorkout = selectedWorkout;
    }
}
