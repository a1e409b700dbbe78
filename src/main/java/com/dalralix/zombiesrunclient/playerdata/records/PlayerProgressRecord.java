/*
 * Persists a player's mission history. It holds the ids and dates of the last played and last
 * completed mission, each tracked overall and for story missions, plus a lazy, sorted collection
 * of per-mission progress rows and two string sets kept as JSON text. Mission getters take a
 * fallback id that is returned when nothing is stored yet, while the set getters return null in
 * that case. The private wrappers UnlockedArtefacts and CollectedItemTypes shape the JSON as an
 * object with one ids array, so each setter and getter pair must use the same wrapper.
 */
package com.dalralix.zombiesrunclient.playerdata.records;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.dalralix.database.BaseModel;

import java.util.Set;

public class PlayerProgressRecord extends BaseModel {

    @DatabaseField
    private String lastPlayedMission;

    /**
     * Dates are primitive longs, so a mission never recorded reads as 0, not null; only the paired
     * id field can be null.
     */
    @DatabaseField
    private long lastPlayedMissionDate;

    @DatabaseField
    private String lastCompletedMission;

    @DatabaseField
    private long lastCompletedMissionDate;

    @DatabaseField
    private String lastCompletedStoryMission;

    @DatabaseField
    private long lastCompletedStoryMissionDate;

    @DatabaseField
    private String lastPlayedStoryMission;

    @DatabaseField
    private long lastPlayedStoryMissionDate;

    /**
     * ORMLite fills this from MissionProgressRecord rows whose playerProgressRecord field holds
     * this record's id, sorted by missionId; being lazy, it queries the database when iterated,
     * not when this record loads.
     */
    @ForeignCollectionField(foreignFieldName = "playerProgressRecord", eager = false, orderColumnName = "missionId", orderAscending = true)
    public ForeignCollection<MissionProgressRecord> missionProgressRecords;
    @Nullable
    @DatabaseField
    private String unlockedArtefacts;

    @Nullable
    @DatabaseField
    private String collectedItems;

    public ForeignCollection<MissionProgressRecord> getAllMissionProgressRecords() {
        return missionProgressRecords;
    }

    public String getLastCompletedMission(String defaultMissionId) {
        // Example: with nothing stored, getLastCompletedMission("m1") returns "m1"; once a mission
        // is set, the argument is ignored.
        return (this.lastCompletedMission != null) ? lastCompletedMission : defaultMissionId;
    }

    public long getLastCompletedMissionDate() {
        return lastCompletedMissionDate;
    }

    public String getLastCompletedStoryMission(String defaultMissionId) {
        return (lastCompletedStoryMission != null) ? lastCompletedStoryMission : defaultMissionId;
    }

    public long getLastCompletedStoryMissionDate() {
        return lastCompletedStoryMissionDate;
    }

    /**
     * Returns last played mission, or given defaultMissionId if none yet defined
     */
    public String getLastPlayedMission(String defaultMissionId) {
        return (lastPlayedMission != null) ? lastPlayedMission : defaultMissionId;
    }

    public long getLastPlayedMissionDate() {
        return lastPlayedMissionDate;
    }

    public String getLastPlayedStoryMission(String defaultMissionId) {
        return (lastPlayedStoryMission != null) ? lastPlayedStoryMission : defaultMissionId;
    }

    public long getLastPlayedStoryMissionDate() {
        return lastPlayedStoryMissionDate;
    }

    @Nullable
    public Set<String> getUnlockedArtefacts() {
        // A null column yields null, while an empty set stored earlier yields an empty set, so the
        // two cases stay distinct; each call decodes a fresh set.
        if (this.unlockedArtefacts != null) {
            return new Gson().fromJson(unlockedArtefacts, UnlockedArtefacts.class).ids;
        } else {
            return null;
        }
    }

    @Nullable
    public Set<String> getUnlockedSupplies() {
        // Reads the collectedItems column; the returned set is a new object, so changes must go
        // through setUnlockedSupplies to be stored.
        if (this.collectedItems != null) {
            return new Gson().fromJson(collectedItems, CollectedItemTypes.class).ids;
        } else {
            return null;
        }
    }

    public void setLastCompletedMission(String lastCompletedMission) {
        this.lastCompletedMission = lastCompletedMission;
    }

    public void setLastCompletedMissionDate(long lastCompletedMissionDate) {
        this.lastCompletedMissionDate = lastCompletedMissionDate;
    }

    public void setLastCompletedStoryMission(String lastCompletedStoryMission) {
        this.lastCompletedStoryMission = lastCompletedStoryMission;
    }

    public void setLastCompletedStoryMissionDate(long lastCompletedStoryMissionDate) {
        this.lastCompletedStoryMissionDate = lastCompletedStoryMissionDate;
    }

    public void setLastPlayedMission(String lastPlayedMission) {
        this.lastPlayedMission = lastPlayedMission;
    }

    public void setLastPlayedMissionDate(long lastPlayedMissionDate) {
        this.lastPlayedMissionDate = lastPlayedMissionDate;
    }

    public void setLastPlayedStoryMission(String lastPlayedStoryMission) {
        this.lastPlayedStoryMission = lastPlayedStoryMission;
    }

    public void setLastPlayedStoryMissionDate(long lastPlayedStoryMissionDate) {
        this.lastPlayedStoryMissionDate = lastPlayedStoryMissionDate;
    }

    public void setUnlockedArtefacts(@Nullable Set<String> unlockedArtefacts) {
        if (unlockedArtefacts == null) {
            this.unlockedArtefacts = null;
        } else {
            // Wraps the set before encoding, so a set holding a and b becomes {"ids":["a","b"]} in
            // the set's iteration order.
            this.unlockedArtefacts = new Gson().toJson(new UnlockedArtefacts(unlockedArtefacts));
        }
    }

    public void setUnlockedSupplies(@Nullable Set<String> collectedItems) {
        if (collectedItems == null) {
            this.collectedItems = null;
        } else {
            this.collectedItems = new Gson().toJson(new CollectedItemTypes(collectedItems));
        }
    }

    private static class UnlockedArtefacts {
        Set<String> ids;

        public UnlockedArtefacts(Set<String> unlockedArtefacts) {
            this.ids = unlockedArtefacts;
        }
    }

    private static class CollectedItemTypes {
        Set<String> ids;

        public CollectedItemTypes(Set<String> collectedItems) {
            this.ids = collectedItems;
        }
    }
}
