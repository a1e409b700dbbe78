/*
 * Stores two per-run flags as non-null boolean columns: whether the record has changes made
 * locally and whether the username may be shared.
 */
package com.dalralix.zombiesrunclient.playerdata.records;

import com.j256.ormlite.field.DatabaseField;
import com.dalralix.database.BaseModel;

public class RunRacePreferenceRecord extends BaseModel {
    /**
     * Both flags are primitives, so an unset record reads and stores false for each.
     */
    @DatabaseField(canBeNull = false) private boolean hasLocalChanges;
    @DatabaseField(canBeNull = false) private boolean shareUsername;

    public RunRacePreferenceRecord() { }

    public boolean hasLocalChanges() {
        return hasLocalChanges;
    }

    public void setHasLocalChanges(boolean hasLocalChanges) {
        this.hasLocalChanges = hasLocalChanges;
    }

    public void setShareUsername(boolean shareUsername) {
        this.shareUsername = shareUsername;
    }

    public boolean shouldShareUsername() {
        return shareUsername;
    }
}
