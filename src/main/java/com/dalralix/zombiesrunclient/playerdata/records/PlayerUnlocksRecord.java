/*
 * Persists two CodexUnlocksState values, artefacts and supplies, as JSON text in two database
 * columns, converting through one shared Gson instance on every get and set. Each getter parses
 * its column anew, so callers get a fresh object whose changes are lost unless passed back through
 * the matching setter. The two static lenses wrap those getter and setter pairs so other code can
 * read and write either value generically.
 */
package com.dalralix.zombiesrunclient.playerdata.records;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.dalralix.database.BaseModel;
import com.dalralix.zombiesrunclient.playerdata.unlocks.CodexUnlocksState;
import com.dalralix.zombiesrunclient.utils.properties.Lens;

public class PlayerUnlocksRecord extends BaseModel {
    private final static Gson sGson;

    @DatabaseField private String unlockedArtefacts;
    @DatabaseField private String unlockedSupplies;

    @NonNull public static Lens<PlayerUnlocksRecord, CodexUnlocksState> suppliesProperty = new Lens<PlayerUnlocksRecord, CodexUnlocksState>() {
        @Nullable @Override public CodexUnlocksState get(PlayerUnlocksRecord subject) {
            return subject.getUnlockedSupplies();
        }

        @Override public void set(PlayerUnlocksRecord subject, CodexUnlocksState value) {
            subject.setUnlockedSupplies(value);
        }
    };

    @NonNull public static Lens<PlayerUnlocksRecord, CodexUnlocksState> artefactsProperty = new Lens<PlayerUnlocksRecord, CodexUnlocksState>() {
        @Nullable @Override public CodexUnlocksState get(PlayerUnlocksRecord subject) {
            return subject.getUnlockedArtefacts();
        }

        @Override public void set(PlayerUnlocksRecord subject, CodexUnlocksState value) {
            subject.setUnlockedArtefacts(value);
        }
    };

    @Nullable
    public CodexUnlocksState getUnlockedArtefacts() {
        // A column that was never written yields an all-null state rather than null. Null comes
        // back only when the column holds the text null, which is what setting a null value
        // stores, because Gson writes null as that text.
        if (unlockedArtefacts != null) {
            return sGson.fromJson(unlockedArtefacts, CodexUnlocksState.class);
        }
        return new CodexUnlocksState(null, null, null);
    }

    @Nullable
    public CodexUnlocksState getUnlockedSupplies() {
        if (unlockedSupplies != null) {
            return sGson.fromJson(unlockedSupplies, CodexUnlocksState.class);
        }
        return new CodexUnlocksState(null, null, null);
    }

    public void setUnlockedArtefacts(CodexUnlocksState value) {
        unlockedArtefacts = sGson.toJson(value);
    }

    public void setUnlockedSupplies(CodexUnlocksState value) {
        unlockedSupplies = sGson.toJson(value);
    }

    static {
        sGson = new Gson();
    }
}
