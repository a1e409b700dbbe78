/*
 * Reads the first row of the old toprecord table on the IO dispatcher and builds an episode
 * unlocks record from its nullable epoch-millisecond unlock date and its JSON mission list. It
 * then merges that record into the repository's current one. The merge runs only when a first row
 * exists and at least one of its two columns is non-null. Otherwise the function returns without
 * touching the repository.
 */
package com.dalralix.gumyocho.playerdata.migration

import android.database.sqlite.SQLiteDatabase
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.playerdata.GycEpisodeUnlocksRecord
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycPlayerRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import kotlinx.serialization.json.Json

suspend fun Zr11Migrator.migrateTopRecord(
    zr11Db: SQLiteDatabase,
    repository: GycPlayerRepository,
    json: Json
) = withContext(Dispatchers.IO) {
    val oldRecord = zr11Db.queryAll("toprecord").use {
        val lastUnlockDateColumnIndex = it.getColumnIndex("lastUnlockDate")
        val unlockedMissionsColumnIndex = it.getColumnIndex("unlockedMissions")

        if (it.moveToFirst()) {
            val lastUnlockDate = if (it.isNull(lastUnlockDateColumnIndex)) {
                null
            } else {
                it.getLong(lastUnlockDateColumnIndex)
            }
            val unlockedMissions = if (it.isNull(unlockedMissionsColumnIndex)) {
                null
            } else {
                it.getString(unlockedMissionsColumnIndex)
            }

            // A row where both columns are null carries nothing to migrate, so it is handled the
            // same as an empty table.
            if (lastUnlockDate != null || unlockedMissions != null) {
                val zr11UnlockedMissions = unlockedMissions?.let { missions ->
                    json.decodeFromString(
                        ZR11UnlockedMissions.serializer(),
                        missions
                    )
                }

                GycEpisodeUnlocksRecord(
                    lastUnlockTimestamp = lastUnlockDate?.let { Instant.fromEpochMilliseconds(lastUnlockDate) },
                    unlockedEpisodeIds = zr11UnlockedMissions?.ids?.mapTo(mutableSetOf()) { id ->
                        Identifier.NcsDocument.fromZP(NcsSchema.Episode, id)
                    } ?: emptySet()
                )
            } else {
                null
            }
        } else {
            null
        }
    } ?: return@withContext

    // Keep the later unlock time and the union of unlocked episodes.
    repository.updateEpisodeUnlocksRecord { record ->
        val oldRecordTimestamp = oldRecord.lastUnlockTimestamp
            ?: Instant.DISTANT_PAST
        val newRecordTimestamp = record.lastUnlockTimestamp
            ?: Instant.DISTANT_PAST
        record.copy(
            lastUnlockTimestamp = maxOf(oldRecordTimestamp, newRecordTimestamp),
            unlockedEpisodeIds = oldRecord.unlockedEpisodeIds + record.unlockedEpisodeIds
        )
    }
}
