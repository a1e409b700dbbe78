/*
 * Stores, per player, a list of unlocked mission identifiers as JSON text and a last-unlock value,
 * and loads the player automatically on query.
 */
package com.dalralix.zombiesrunclient.playerdata.records;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.dalralix.database.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class TopRecord extends BaseModel {
    /**
     * Wraps the list so the stored JSON is an object with an ids field rather than a bare array.
     */
    private static class UnlockedMissions {
        List<String> ids;

        public UnlockedMissions(List<String> ids) {
            this.ids = ids;
        }
    }

    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true) PlayerRecord playerRecord;
    @DatabaseField private String unlockedMissions;
    @DatabaseField long lastUnlockDate;

    public TopRecord() { }

    public Long getLastUnlockDate() { return lastUnlockDate; }

    public PlayerRecord getPlayer() { return playerRecord; }

    /**
     * Parses the column on every call, so edits to the returned list are not saved. Storing a null
     * list writes an empty JSON object, and this then returns null.
     */
    public List<String> getUnlockedMissions() {
        if (unlockedMissions != null) {
            return new Gson().fromJson(unlockedMissions, UnlockedMissions.class).ids;
        } else {
            return new ArrayList<>();
        }
    }

    public void setLastUnlockDate(long lastUnlockDate) { this.lastUnlockDate = lastUnlockDate; }

    public void setPlayer(PlayerRecord playerRecord) { this.playerRecord = playerRecord; }

    public void setUnlockedMissions(List<String> ids) {
        this.unlockedMissions = new Gson().toJson(new UnlockedMissions(ids));
    }
}
