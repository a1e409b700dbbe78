/*
 * Wraps one training entry row and exposes its workout and run identifiers through FieldStore
 * objects tied to the record's named fields and the database. Reads and writes go through those
 * stores. Deletion uses the database and record passed to deleteRecord, not the ones given to the
 * constructor.
 */
package com.dalralix.zombiesrunclient.playerdata.training_plan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase;
import com.dalralix.zombiesrunclient.playerdata.records.TrainingEntryRecord;
import com.dalralix.zombiesrunclient.utils.properties.FieldStore;
import com.dalralix.zombiesrunclient.utils.properties.Store;

public class TrainingEntryController
{
    @NonNull
    private final Store<String> workoutIdentifier;

    @NonNull
    private final Store<String> runIdentifier;

    public TrainingEntryController(@NonNull TrainingEntryRecord trainingEntryRecord, @NonNull PlayerDatabase database)
    {
        // The string names the record field each store is tied to, and null is passed as the last
        // argument.
        workoutIdentifier = new FieldStore<>(trainingEntryRecord, "workoutIdentifier", database, null);

        runIdentifier = new FieldStore<>(trainingEntryRecord, "runIdentifier", database, null);
    }

    /**
     * Uses only its arguments and not this controller's stores, so the record deleted can differ
     * from the one this controller wraps.
     */
    public void deleteRecord(@NonNull PlayerDatabase database, @NonNull TrainingEntryRecord record)
    {
        database.delete(record);
    }

    @Nullable
    public String getRunIdentifier()
    {
        return runIdentifier.get();
    }

    @Nullable
    public String getWorkoutIdentifier()
    {
        return workoutIdentifier.get();
    }

    /**
     * Only the run identifier can be changed here; the workout identifier is read-only through
     * this class.
     */
    public void setRunIdentifier(String identifier)
    {
        runIdentifier.set(identifier);
    }
}
