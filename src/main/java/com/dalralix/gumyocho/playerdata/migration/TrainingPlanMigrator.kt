/*
 * Moves one training record and its entries from the zr11 SQLite database into the repository,
 * then empties the old training tables. The first "trainingrecord" row becomes a GycTrainingRecord
 * with no entries, and its id is kept in trainingId. Entry rows matching that id are then read,
 * attached through copy and saved. If "trainingrecord" has no rows, nothing is saved or deleted.
 */
package com.dalralix.gumyocho.playerdata.migration

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.playerdata.GycTrainingEntryRecord
import com.dalralix.gumyocho.models.playerdata.GycTrainingRecord
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycTrainingRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant

suspend fun Zr11Migrator.migrateTrainingPlan(
    zr11Db: SQLiteDatabase,
    repository: GycTrainingRepository
) {
    // Every query and delete below runs on the IO dispatcher, off the caller's thread.
    withContext(Dispatchers.IO) {

        // get training record
        var trainingId: Long? = null

        // A null result returns from withContext early, skipping both the save and the deletes, so
        // the old tables stay as they were.
        val trainingRecord = zr11Db.queryAll("trainingrecord").use { cursor ->
            // get indices
            val planIdentifierIndex = cursor.getColumnIndex("planIdentifier")
            val startTimeIndex = cursor.getColumnIndex("startTime")
            val trainingRecordIndex = cursor.getColumnIndex("id")

            // Only the first row is read; any further rows are ignored and then deleted below.
            if (cursor.moveToFirst()) {
                // The id is captured as a side effect because the lambda's value is the record; a
                // null id leads to an empty entry list.
                trainingId =
                    if (cursor.isNull(trainingRecordIndex)) null else cursor.getLong(trainingRecordIndex)
                GycTrainingRecord(
                    Identifier.NcsDocument.fromZP(
                        NcsSchema.TrainingPlan,
                        cursor.getString(planIdentifierIndex)
                    ),
                    if (cursor.isNull(startTimeIndex)) null else Instant.fromEpochMilliseconds(
                        cursor.getLong(
                            startTimeIndex
                        )
                    ),
                    emptyList()
                )
            } else null
        } ?: return@withContext

        // get training entries
        val entries = trainingId?.let { id ->
            zr11Db.queryWhere("trainingentryrecord", "trainingRecord_id = ?", arrayOf(id.toString()))
                .use { cursor ->
                    // get indices
                    val runIdentifierIndex = cursor.getColumnIndex("runIdentifier")
                    val workoutIdentifierIndex = cursor.getColumnIndex("workoutIdentifier")

                    val entries = mutableListOf<GycTrainingEntryRecord>()

                    // The cursor starts before the first row, so moveToNext visits every row once.
                    while (cursor.moveToNext()) {
                        val runIdentifier = if (cursor.isNull(runIdentifierIndex)) null else cursor.getString(runIdentifierIndex)
                        val workoutIdentifier = if (cursor.isNull(workoutIdentifierIndex)) null else cursor.getString(workoutIdentifierIndex)

                        // A row is kept only if both values are non-empty; for example, run "r1"
                        // with workout "" is dropped.
                        if (!runIdentifier.isNullOrEmpty() && !workoutIdentifier.isNullOrEmpty()) {
                            entries.add(
                                GycTrainingEntryRecord(
                                    runIdentifier,
                                    workoutIdentifier
                                )
                            )
                        }
                    }

                    entries
                }
        } ?: emptyList()

        // save to repository
        repository.setTrainingRecord(trainingRecord.copy(entries = entries))

        // delete old records
        zr11Db.delete("trainingentryrecord", null, null)
        // This table is cleared as well, though nothing here reads it.
        zr11Db.delete("playertrainingsrecord", null, null)
        // The deletes come after setTrainingRecord, so an exception there leaves all three tables
        // intact.
        zr11Db.delete("trainingrecord", null, null)
    }
}
