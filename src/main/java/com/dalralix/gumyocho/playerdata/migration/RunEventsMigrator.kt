/*
 * Reads the per-run event tables of the zr11Db SQLite database and turns each row into the
 * matching Gyc event record model, as extension functions on Zr11Migrator. Each function queries
 * one table filtered by runRecord_id through queryWhere and looks up its column indexes once
 * before iterating. It then builds start and end GameTime values from a seconds-valued double and
 * an epoch-millisecond long. Most readers drop rows with a blank identifier or a conversion that
 * throws IllegalArgumentException; music, pause and chase rows have no such filter. The chase
 * reader runs one extra query per chase row to collect its lost supplies, and the functions share
 * no state.
 */
package com.dalralix.gumyocho.playerdata.migration

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import androidx.core.database.getDoubleOrNull
import androidx.core.database.getIntOrNull
import androidx.core.database.getStringOrNull

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.DefaultZombieChaseIdentifier
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.playerdata.GycArtefactPickupEventRecord
import com.dalralix.gumyocho.models.playerdata.GycChaseEventRecord
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord
import com.dalralix.gumyocho.models.playerdata.GycLostSuppliesRecord
import com.dalralix.gumyocho.models.playerdata.GycMissionEventRecord
import com.dalralix.gumyocho.models.playerdata.GycMusicEventRecord
import com.dalralix.gumyocho.models.playerdata.GycPauseEventRecord
import com.dalralix.gumyocho.models.playerdata.GycSupplyPickupEventRecord
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.GameTime
import com.dalralix.gumyocho.models.units.toDistance

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.datetime.Instant

/**
 * Returns the artefact pickups of one run in the order the cursor yields them. An empty list means
 * either that no rows matched or that every row was skipped.
 */
internal fun Zr11Migrator.getArtefactPickupEvents(zr11Db: SQLiteDatabase, runrecordId: Long): List<GycArtefactPickupEventRecord> {
    val result = mutableListOf<GycArtefactPickupEventRecord>()
    val cursor: Cursor = zr11Db.queryWhere(
        "artefactpickupeventrecord",
        "runRecord_id = ?",
        arrayOf(runrecordId.toString())
    )

    // use closes the cursor when the block ends, including when an exception escapes it.
    cursor.use {
        // getColumnIndexOrThrow runs outside the per-row try, so a table lacking one of these
        // columns makes the whole call throw IllegalArgumentException instead of skipping rows.
        val identifierIdx = it.getColumnIndexOrThrow("identifier")
        val gameTimeStartIdx = it.getColumnIndexOrThrow("gameTimeStart")
        val gameTimeEndIdx = it.getColumnIndexOrThrow("gameTimeEnd")
        val dateStartIdx = it.getColumnIndexOrThrow("dateStart")
        val dateEndIdx = it.getColumnIndexOrThrow("dateEnd")

        while (it.moveToNext()) {
            val identifier = it.getStringOrNull(identifierIdx)
            // Null, empty and whitespace-only identifiers are dropped here, so they never reach
            // fromZP.
            if (identifier.isNullOrBlank()) continue

            try {
                // fromZP sits inside the try, so an identifier it rejects with
                // IllegalArgumentException skips only this row and the loop moves to the next one.
                val document = Identifier.NcsDocument.fromZP(NcsSchema.Artefact, identifier)

                // The game-time column holds seconds as a double, so a stored 12.5 becomes a
                // 12.5-second Duration. That Duration is paired with the start date read as epoch
                // milliseconds.
                val startGameTime = GameTime(
                    it.getDouble(gameTimeStartIdx).toDuration(DurationUnit.SECONDS),
                    Instant.fromEpochMilliseconds(it.getLong(dateStartIdx))
                )
                val endGameTime = GameTime(
                    it.getDouble(gameTimeEndIdx).toDuration(DurationUnit.SECONDS),
                    Instant.fromEpochMilliseconds(it.getLong(dateEndIdx))
                )

                result.add(GycArtefactPickupEventRecord(
                    document,
                    startGameTime,
                    endGameTime,
                ))
            } catch (e: IllegalArgumentException) {
                // Records that can't be converted are skipped
            }
        }
    }

    return result
}

/**
 * Returns one record per chase row of the run. Chase rows get no identifier check and no try, so
 * none is skipped, and any exception raised while building one propagates to the caller.
 */
internal fun Zr11Migrator.getChaseEvents(zr11Db: SQLiteDatabase, runrecordId: Long): List<GycChaseEventRecord> {
    val result = mutableListOf<GycChaseEventRecord>()
    val cursor: Cursor = zr11Db.queryWhere(
        "chaseeventrecord",
        "runRecord_id = ?",
        arrayOf(runrecordId.toString())
    )

    cursor.use {
        val chaseIdIdx = it.getColumnIndexOrThrow("id")
        val distanceTravelledIdx = it.getColumnIndexOrThrow("distanceTravelled")
        val escapedIdx = it.getColumnIndexOrThrow("escaped")
        val gameTimeStartIdx = it.getColumnIndexOrThrow("gameTimeStart")
        val gameTimeEndIdx = it.getColumnIndexOrThrow("gameTimeEnd")
        val dateStartIdx = it.getColumnIndexOrThrow("dateStart")
        val dateEndIdx = it.getColumnIndexOrThrow("dateEnd")

        while (it.moveToNext()) {
            // The row's own id is what links it to its chaselostsupplyrecord children, so it is
            // read first and passed as the nested query's argument.
            val chaseRecordDbId = it.getInt(chaseIdIdx)

            // A null distance stays null and later yields a null Distance. A null escaped value
            // compares unequal to 1 and becomes false.
            val distanceTravelled = it.getDoubleOrNull(distanceTravelledIdx)
            // Booleans are stored as integers, 1 meaning true
            val escaped = it.getIntOrNull(escapedIdx) == 1

            // Get the lost supplies from chaselostsupplyrecord
            val lostSupplies = mutableListOf<GycLostSuppliesRecord>()
            // One extra query runs per chase row. Its cursor is closed by use before the outer
            // cursor advances, so at most two cursors are open at once.
            val lostSupplyCursor: Cursor = zr11Db.queryWhere(
                "chaselostsupplyrecord",
                "chaseRecord_id = ?",
                arrayOf(chaseRecordDbId.toString())
            )

            lostSupplyCursor.use { lostCursor ->
                val supplyIdentifierIdx = lostCursor.getColumnIndexOrThrow("supplyIdentifier")
                val quantityIdx = lostCursor.getColumnIndexOrThrow("quantity")

                while (lostCursor.moveToNext()) {
                    val identifier = lostCursor.getStringOrNull(supplyIdentifierIdx)
                    // A missing quantity becomes 0. A supply whose identifier is blank or rejected
                    // by fromZP is left out, while the chase itself is still kept.
                    val quantity = lostCursor.getIntOrNull(quantityIdx) ?: 0

                    if (!identifier.isNullOrBlank()) {
                        try {
                            lostSupplies.add(GycLostSuppliesRecord(
                                Identifier.NcsDocument.fromZP(NcsSchema.Supply, identifier),
                                quantity,
                            ))
                        } catch (e: IllegalArgumentException) {
                            // Supplies that can't be converted are skipped
                        }
                    }
                }
            }

            // The times are read after the nested query. That query used its own cursor and did
            // not move the outer one, so these values still come from the current chase row.
            val startGameTime = GameTime(
                it.getDouble(gameTimeStartIdx).toDuration(DurationUnit.SECONDS),
                Instant.fromEpochMilliseconds(it.getLong(dateStartIdx))
            )
            val endGameTime = GameTime(
                it.getDouble(gameTimeEndIdx).toDuration(DurationUnit.SECONDS),
                Instant.fromEpochMilliseconds(it.getLong(dateEndIdx))
            )

            // Convert distance from meters (double) to Distance with meters
            val distance = distanceTravelled?.toDistance(DistanceUnit.METERS)

            // Every migrated chase gets DefaultZombieChaseIdentifier; no column of the row selects
            // it.
            result.add(GycChaseEventRecord(
                escaped,
                distance,
                lostSupplies,
                startGameTime,
                endGameTime,
                DefaultZombieChaseIdentifier,
            ))
        }
    }

    return result
}

/**
 * Reads clip rows, whose mission identifier is parsed as an Episode document. Clip type and scene
 * fall back to defaults instead of dropping the row.
 */
internal fun Zr11Migrator.getClipEvents(zr11Db: SQLiteDatabase, runrecordId: Long): List<GycClipEventRecord> {
    val result = mutableListOf<GycClipEventRecord>()
    val cursor: Cursor = zr11Db.queryWhere(
        "clipeventrecord",
        "runRecord_id = ?",
        arrayOf(runrecordId.toString())
    )

    cursor.use {
        val missionIdentifierIdx = it.getColumnIndexOrThrow("missionIdentifier")
        val sceneIdentifierIdx = it.getColumnIndexOrThrow("sceneIdentifier")
        val gameTimeStartIdx = it.getColumnIndexOrThrow("gameTimeStart")
        val gameTimeEndIdx = it.getColumnIndexOrThrow("gameTimeEnd")
        val dateStartIdx = it.getColumnIndexOrThrow("dateStart")
        val dateEndIdx = it.getColumnIndexOrThrow("dateEnd")
        val completedIdx = it.getColumnIndexOrThrow("completed")
        val clipTypeIdentifierIdx = it.getColumnIndexOrThrow("clipTypeIdentifier")

        while (it.moveToNext()) {
            val episodeIdentifier = it.getStringOrNull(missionIdentifierIdx)
            if (episodeIdentifier.isNullOrBlank()) continue

            val clipTypeStr = it.getStringOrNull(clipTypeIdentifierIdx)
            // completed is true only when the column holds exactly 1; a null or 0 gives false.
            val completed = it.getIntOrNull(completedIdx) == 1
            // A null scene becomes an empty string, so the record always receives a non-null
            // scene.
            val scene = it.getStringOrNull(sceneIdentifierIdx) ?: ""

            try {
                val startGameTime = GameTime(
                    it.getDouble(gameTimeStartIdx).toDuration(DurationUnit.SECONDS),
                    Instant.fromEpochMilliseconds(it.getLong(dateStartIdx))
                )
                val endGameTime = GameTime(
                    it.getDouble(gameTimeEndIdx).toDuration(DurationUnit.SECONDS),
                    Instant.fromEpochMilliseconds(it.getLong(dateEndIdx))
                )

                // Both a null clipTypeIdentifier and a name for which forName returns null resolve
                // to Scene. For example, a row with no clip type still migrates as a Scene clip.
                val clipType = if (clipTypeStr != null) {
                    GycClipEventRecord.ClipType.forName(clipTypeStr)
                        ?: GycClipEventRecord.ClipType.Scene
                } else {
                    GycClipEventRecord.ClipType.Scene
                }

                // The times, clip type and episode all sit in one try. A mission identifier that
                // fromZP rejects therefore discards the whole row, even though the earlier values
                // were already built.
                val episode = Identifier.NcsDocument.fromZP(NcsSchema.Episode, episodeIdentifier)

                result.add(GycClipEventRecord(
                    completed,
                    clipType,
                    episode,
                    scene,
                    startGameTime,
                    endGameTime,
                ))
            } catch (e: IllegalArgumentException) {
                // Records that can't be converted are skipped
            }
        }
    }

    return result
}

/**
 * Reads mission rows into GycMissionEventRecord with the episode document, the awarded materials
 * (0 when null) and the completion flag (true only for 1).
 */
internal fun Zr11Migrator.getMissionEvents(zr11Db: SQLiteDatabase, runrecordId: Long): List<GycMissionEventRecord> {
    val result = mutableListOf<GycMissionEventRecord>()
    val cursor: Cursor = zr11Db.queryWhere(
        "missioneventrecord",
        "runRecord_id = ?",
        arrayOf(runrecordId.toString())
    )

    cursor.use {
        val identifierIdx = it.getColumnIndexOrThrow("identifier")
        val gameTimeStartIdx = it.getColumnIndexOrThrow("gameTimeStart")
        val gameTimeEndIdx = it.getColumnIndexOrThrow("gameTimeEnd")
        val dateStartIdx = it.getColumnIndexOrThrow("dateStart")
        val dateEndIdx = it.getColumnIndexOrThrow("dateEnd")
        val materialsAwardedIdx = it.getColumnIndexOrThrow("materialsAwarded")
        val completedIdx = it.getColumnIndexOrThrow("completed")
        // The locale column only exists from database version 24 on
        val localeIdx = if (zr11Db.version >= 24) {
            it.getColumnIndexOrThrow("locale")
        } else null

        while (it.moveToNext()) {
            val identifier = it.getStringOrNull(identifierIdx)
            if (identifier.isNullOrBlank()) continue

            try {
                val episode = Identifier.NcsDocument.fromZP(NcsSchema.Episode, identifier)

                val startGameTime = GameTime(
                    it.getDouble(gameTimeStartIdx).toDuration(DurationUnit.SECONDS),
                    Instant.fromEpochMilliseconds(it.getLong(dateStartIdx))
                )
                val endGameTime = GameTime(
                    it.getDouble(gameTimeEndIdx).toDuration(DurationUnit.SECONDS),
                    Instant.fromEpochMilliseconds(it.getLong(dateEndIdx))
                )
                val materialsAwarded = it.getIntOrNull(materialsAwardedIdx) ?: 0
                val completed = it.getIntOrNull(completedIdx) == 1

                // localeIdx is null on databases below version 24, so the locale is null there
                // without reading the cursor. From version 24 on, a null column value also gives
                // null, and a present value goes through NcsLanguage.forTag.
                val locale = localeIdx?.let { idx ->
                    it.getStringOrNull(idx)?.let { localeStr -> NcsLanguage.forTag(localeStr) }
                }

                result.add(GycMissionEventRecord(
                    episode,
                    materialsAwarded,
                    completed,
                    locale,
                    startGameTime,
                    endGameTime,
                ))
            } catch (e: IllegalArgumentException) {
                // Records that can't be converted are skipped
            }
        }
    }

    return result
}

/**
 * Every music row becomes a record: there is no identifier check and no try, so artist and name
 * are passed on even when null.
 */
internal fun Zr11Migrator.getMusicEvents(zr11Db: SQLiteDatabase, runrecordId: Long): List<GycMusicEventRecord> {
    val result = mutableListOf<GycMusicEventRecord>()
    val cursor: Cursor = zr11Db.queryWhere(
        "musiceventrecord",
        "runRecord_id = ?",
        arrayOf(runrecordId.toString())
    )

    cursor.use {
        val artistIdx = it.getColumnIndexOrThrow("artist")
        val nameIdx = it.getColumnIndexOrThrow("name")
        val gameTimeStartIdx = it.getColumnIndexOrThrow("gameTimeStart")
        val gameTimeEndIdx = it.getColumnIndexOrThrow("gameTimeEnd")
        val dateStartIdx = it.getColumnIndexOrThrow("dateStart")
        val dateEndIdx = it.getColumnIndexOrThrow("dateEnd")

        while (it.moveToNext()) {
            val startGameTime = GameTime(
                it.getDouble(gameTimeStartIdx).toDuration(DurationUnit.SECONDS),
                Instant.fromEpochMilliseconds(it.getLong(dateStartIdx))
            )
            val endGameTime = GameTime(
                it.getDouble(gameTimeEndIdx).toDuration(DurationUnit.SECONDS),
                Instant.fromEpochMilliseconds(it.getLong(dateEndIdx))
            )

            // Artist and name are read with the nullable getter and are not defaulted, unlike the
            // scene string in the clip reader.
            val artist = it.getStringOrNull(artistIdx)
            val name = it.getStringOrNull(nameIdx)

            result.add(GycMusicEventRecord(
                artist,
                name,
                startGameTime,
                endGameTime,
            ))
        }
    }

    return result
}

/**
 * Pause rows carry only their start and end times, and each row yields exactly one
 * GycPauseEventRecord.
 */
internal fun Zr11Migrator.getPauseEvents(zr11Db: SQLiteDatabase, runrecordId: Long): List<GycPauseEventRecord> {
    val result = mutableListOf<GycPauseEventRecord>()
    val cursor: Cursor = zr11Db.queryWhere(
        "pauseeventrecord",
        "runRecord_id = ?",
        arrayOf(runrecordId.toString())
    )

    cursor.use {
        val gameTimeStartIdx = it.getColumnIndexOrThrow("gameTimeStart")
        val gameTimeEndIdx = it.getColumnIndexOrThrow("gameTimeEnd")
        val dateStartIdx = it.getColumnIndexOrThrow("dateStart")
        val dateEndIdx = it.getColumnIndexOrThrow("dateEnd")

        while (it.moveToNext()) {
            val startGameTime = GameTime(
                it.getDouble(gameTimeStartIdx).toDuration(DurationUnit.SECONDS),
                Instant.fromEpochMilliseconds(it.getLong(dateStartIdx))
            )
            val endGameTime = GameTime(
                it.getDouble(gameTimeEndIdx).toDuration(DurationUnit.SECONDS),
                Instant.fromEpochMilliseconds(it.getLong(dateEndIdx))
            )

            result.add(GycPauseEventRecord(
                startGameTime,
                endGameTime,
            ))
        }
    }

    return result
}

/**
 * Supply pickups are parsed against NcsSchema.Supply, the same schema the chase reader uses for
 * lost supplies.
 */
internal fun Zr11Migrator.getSupplyPickupEvents(zr11Db: SQLiteDatabase, runrecordId: Long): List<GycSupplyPickupEventRecord> {
    val result = mutableListOf<GycSupplyPickupEventRecord>()
    val cursor: Cursor = zr11Db.queryWhere(
        "supplypickupeventrecord",
        "runRecord_id = ?",
        arrayOf(runrecordId.toString())
    )

    cursor.use {
        val identifierIdx = it.getColumnIndexOrThrow("identifier")
        val quantityIdx = it.getColumnIndexOrThrow("quantity")
        val gameTimeStartIdx = it.getColumnIndexOrThrow("gameTimeStart")
        val gameTimeEndIdx = it.getColumnIndexOrThrow("gameTimeEnd")
        val dateStartIdx = it.getColumnIndexOrThrow("dateStart")
        val dateEndIdx = it.getColumnIndexOrThrow("dateEnd")

        while (it.moveToNext()) {
            val identifier = it.getStringOrNull(identifierIdx)
            if (identifier.isNullOrBlank()) continue

            try {
                val document = Identifier.NcsDocument.fromZP(NcsSchema.Supply, identifier)

                val startGameTime = GameTime(
                    it.getDouble(gameTimeStartIdx).toDuration(DurationUnit.SECONDS),
                    Instant.fromEpochMilliseconds(it.getLong(dateStartIdx))
                )
                val endGameTime = GameTime(
                    it.getDouble(gameTimeEndIdx).toDuration(DurationUnit.SECONDS),
                    Instant.fromEpochMilliseconds(it.getLong(dateEndIdx))
                )
                // A null quantity is stored as 0 rather than causing the row to be skipped.
                val quantity = it.getIntOrNull(quantityIdx) ?: 0

                result.add(GycSupplyPickupEventRecord(
                    document,
                    quantity,
                    startGameTime,
                    endGameTime,
                ))
            } catch (e: IllegalArgumentException) {
                // Records that can't be converted are skipped
            }
        }
    }

    return result
}
