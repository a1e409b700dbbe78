/*
 * Persists one named interval-training workout under an IntervalTrainingSettingsRecord, whose
 * workouts collection is built from rows that hold its id here.
 */
package com.dalralix.zombiesrunclient.playerdata.records;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.dalralix.database.BaseModel;

public class IntervalTrainingWorkoutRecord extends BaseModel {

    @DatabaseField(canBeNull = false)
    private String name;

    @DatabaseField
    private String activities;

    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    IntervalTrainingSettingsRecord settingsRecord;

    public void setName(String name) {
        this.name = name;
    }

    public void setSettingsRecord(IntervalTrainingSettingsRecord settingsRecord) {
        this.settingsRecord = settingsRecord;
    }

    @NonNull
    @Override
    public String toString() {
        // Builds a debug label such as <IntervalTrainingWorkoutRecord:3:Hills> from the parent's
        // id and the name, with a marker in place of the id when no parent is linked.
        return "<" + IntervalTrainingWorkoutRecord.class.getSimpleName() + ":" +
                (settingsRecord == null
                        ? "NULL RECORD!!!"
                        : settingsRecord.getId()) + ":" +
                name +
                ">";
    }
}
