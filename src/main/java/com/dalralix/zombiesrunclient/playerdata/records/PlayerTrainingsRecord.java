/*
 * Persists which training, if any, is active for a player; the nullable auto-refreshed reference
 * loads that TrainingRecord along with this row, and null means none is active.
 */
package com.dalralix.zombiesrunclient.playerdata.records;

import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.dalralix.database.BaseModel;

public class PlayerTrainingsRecord extends BaseModel {

    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
    @Nullable
    private TrainingRecord activeTraining;

    @Nullable
    public TrainingRecord getActiveTraining() {
        return activeTraining;
    }

    public void setActiveTraining(@Nullable TrainingRecord activeTraining) {
        this.activeTraining = activeTraining;
    }
}
