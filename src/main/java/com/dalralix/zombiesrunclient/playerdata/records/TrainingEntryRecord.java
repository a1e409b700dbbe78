/*
 * Links a run identifier and a workout identifier to an optional TrainingRecord, stored as one
 * database row.
 */
package com.dalralix.zombiesrunclient.playerdata.records;

import com.j256.ormlite.field.DatabaseField;
import com.dalralix.database.BaseModel;

public class TrainingEntryRecord extends BaseModel {
    /**
     * This foreign key has no not-null rule, so an entry may have no training record. When one is
     * set, ORMLite loads the full TrainingRecord each time the entry is queried.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true) TrainingRecord trainingRecord;
    @DatabaseField private String runIdentifier;
    @DatabaseField private String workoutIdentifier;

    public TrainingEntryRecord() { }

    public String getRunIdentifier() { return runIdentifier; }

    public TrainingRecord getTrainingRecord() { return trainingRecord; }

    public String getWorkoutIdentifier() { return workoutIdentifier; }

    public void setRunIdentifier(String runIdentifier) { this.runIdentifier = runIdentifier; }

    public void setTrainingRecord(TrainingRecord trainingRecord) {
        this.trainingRecord = trainingRecord;
    }

    public void setWorkoutIdentifier(String workoutIdentifier) {
        this.workoutIdentifier = workoutIdentifier;
    }
}
