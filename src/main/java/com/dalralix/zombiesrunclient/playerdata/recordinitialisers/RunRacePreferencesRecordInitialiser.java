/*
 * Writes two preference flags into a race preference record: whether it has local changes, and
 * whether the username is shared.
 */
package com.dalralix.zombiesrunclient.playerdata.recordinitialisers;

import androidx.annotation.NonNull;

import com.dalralix.database.DatabaseObjectInitialiser;
import com.dalralix.zombiesrunclient.playerdata.records.RunRacePreferenceRecord;

public class RunRacePreferencesRecordInitialiser implements DatabaseObjectInitialiser<RunRacePreferenceRecord>
{
    private final boolean shareUsername;
    private final boolean hasChanges;

    /**
     * The parameters come as hasChanges then shareUsername. Both are boolean, so swapping them at
     * a call site compiles without error and sets the wrong flags.
     */
    public RunRacePreferencesRecordInitialiser(boolean hasChanges, boolean shareUsername)
    {
        this.shareUsername = shareUsername;
        this.hasChanges = hasChanges;
    }

    @Override
    public void init(@NonNull RunRacePreferenceRecord runRecord)
    {
        runRecord.setHasLocalChanges(hasChanges);
        runRecord.setShareUsername(shareUsername);
    }
}
