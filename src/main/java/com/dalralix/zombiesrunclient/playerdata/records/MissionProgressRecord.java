/*
 * Persists one player's progress on a single mission, tied to a PlayerProgressRecord whose
 * collection sorts these rows by missionId. initialise must run before the first save, since both
 * the parent link and missionId are non-null columns.
 */
package com.dalralix.zombiesrunclient.playerdata.records;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.dalralix.database.BaseModel;

public class MissionProgressRecord extends BaseModel {

    public static final String TAG = "MissionProgressRecord";

    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private PlayerProgressRecord playerProgressRecord;

    /**
     * Whether the player has ever played the mission before
     */
    @DatabaseField
    @NonNull
    private Boolean hasEverPlayed = false;
    @DatabaseField
    private int timesCompleted = 0;
    /**
     * The parent's collection orders by this column, so each row needs it set even though the
     * field is public and reachable without initialise.
     */
    @DatabaseField(canBeNull = false)
    public String missionId;
    @DatabaseField
    private String completedScenes;
    @DatabaseField
    private String sceneProgress;

    @DatabaseField
    private String startingDecision;

    @Deprecated
    public String getMissionId() {
        return this.missionId;
    }

    @Deprecated
    public String getStartingDecision() {
        return this.startingDecision;
    }

    @Deprecated
    public boolean hasEverCompleted() {
        // Derived from the counter, not stored: timesCompleted 0 gives false, and 1 or more gives
        // true.
        return timesCompleted > 0;
    }

    @Deprecated
    public boolean hasEverPlayed() {
        return this.hasEverPlayed;
    }

    public void initialise(PlayerProgressRecord playerProgressRecord, String missionId) {
        this.playerProgressRecord = playerProgressRecord;
        this.missionId = missionId;
    }

    @NonNull
    @Override
    public String toString() {
        return "MissionProgressRecord:MissionId=" + this.missionId + ",timesCompleted=" + this.timesCompleted + ",hasEverPlayed=" + this.hasEverPlayed;
    }
}
