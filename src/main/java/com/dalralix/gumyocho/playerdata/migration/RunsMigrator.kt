/*
 * Moves run records out of an older SQLite database into the current run store, one source row at
 * a time. migrateRuns walks every row of runrecord and starts each from a default record. It then
 * fills that record through chained copies: addMetrics, addSummary, and addRacePrefs, which runs
 * only when the schema version is 11 or higher. Route points come from addRoute and events from
 * per-table helpers. Each helper opens its own cursor on a related table by id and hands back its
 * input unchanged when no row matches. A source row is deleted only after its record is saved, so
 * rows already moved are gone and a later pass sees only the rest.
 */
package com.dalralix.gumyocho.playerdata.migration

import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.playerdata.GycRunEventRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRouteLocation
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.EnergyUnit
import com.dalralix.gumyocho.models.units.toDistance
import com.dalralix.gumyocho.models.units.toEnergy
import com.dalralix.gumyocho.playerdata.interactors.PlayerRunsInteractor
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.zip.GZIPInputStream
import kotlinx.datetime.Instant
import kotlinx.datetime.toInstant
import kotlinx.serialization.json.Json
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The source database must be writable, because each migrated row is deleted while the table is
 * still being walked.
 */
suspend fun Zr11Migrator.migrateRuns(
    zr11Db: SQLiteDatabase,
    runsInteractor: PlayerRunsInteractor,
    json: Json
) {
    // Both variables are reused for every row, and newRecord is replaced at each enrichment step
    // rather than changed in place.
    var run: GycRunRecord
    var newRecord: GycRunRecord

    zr11Db.queryAll("runrecord").use { cursor ->
        val idIdx = cursor.getColumnIndexOrThrow("id")
        val localIdIdx = cursor.getColumnIndexOrThrow("localId")
        val serverIdIdx = cursor.getColumnIndexOrThrow("serverId")
        val versionIdx = cursor.getColumnIndexOrThrow("version")
        val hasLocalChangesIdx = cursor.getColumnIndexOrThrow("hasLocalChanges")
        val metricsRecordIdx = cursor.getColumnIndexOrThrow("metricsRecord_id")
        val summaryRecordIdx = cursor.getColumnIndexOrThrow("summaryRecord_id")
        // A null index here doubles as the flag that the race-preferences column does not exist in
        // schemas older than version 11.
        val racePrefsIdx = if (zr11Db.version >= 11)
            cursor.getColumnIndexOrThrow("runRacePreferencesRecord_id") else null
        val routeRecordIdx = cursor.getColumnIndexOrThrow("runRouteRecord_id")

        // This template supplies the values for any related row that is missing. For example, with
        // no summary row the first mission stays "M-E01" with zero counts, and with no metrics row
        // both timestamps stay DISTANT_PAST.
        val empty = GycRunRecord(
            localId = "",
            serverId = null,
            serverVersion = null,
            hasLocalChanges = false,
            firstMissionIdentifier = Identifier.NcsDocument.fromZP(NcsSchema.Episode, "M-E01"),
            successfulChases = 0,
            materials = 0,
            supplies = 0,
            runStarted = Instant.DISTANT_PAST,
            runEnded = Instant.DISTANT_PAST,
            unpausedDuration = Duration.ZERO,
            distance = null,
            steps = null,
            activeEnergy = null,
            shareUsername = null,
            hasUsernameLocalChanges = null,
            locations = emptyList(),
            events = emptyList(),
        )

        while (cursor.moveToNext()) {
            val runId = cursor.getLong(idIdx)
            // A null localId becomes an empty string. hasLocalChanges is true only when the column
            // holds exactly 1, so null, 0 or 2 all give false.
            run = empty.copy(
                localId = if (cursor.isNull(localIdIdx)) "" else cursor.getString(localIdIdx),
                serverId = if (cursor.isNull(serverIdIdx)) null else cursor.getLong(serverIdIdx),
                serverVersion = if (cursor.isNull(versionIdx)) null else cursor.getString(versionIdx),
                hasLocalChanges = !cursor.isNull(hasLocalChangesIdx) && cursor.getInt(
                    hasLocalChangesIdx
                ) == 1
            )

            // Metrics must be applied before the summary, and both before the race preferences,
            // since each step copies the record returned by the step before it.
            newRecord = addMetrics(zr11Db, cursor.getLong(metricsRecordIdx), run)
            newRecord = addSummary(zr11Db, cursor.getLong(summaryRecordIdx), newRecord)
            //run race preferences only exist from database version 11 onwards; before that
            //racePrefsIdx is null and the record is left as it is.
            if (racePrefsIdx != null) {
                newRecord = addRacePrefs(
                    zr11Db,
                    if (cursor.isNull(racePrefsIdx)) null else cursor.getLong(racePrefsIdx),
                    newRecord
                )
            }

            //get the zr11 route string, then decompress and deserialize it.
            val route = addRoute(
                zr11Db,
                if (cursor.isNull(routeRecordIdx)) null else cursor.getLong(routeRecordIdx),
                json
            )
            //get detailed events data for the zr11 run record. These are stored across
            //multiple tables, so consolidate them into the new run record.
            val events = mutableListOf<GycRunEventRecord>()
            // Events are appended table by table in this call order, not sorted by time.
            events.addAll(getArtefactPickupEvents(zr11Db, runId))
            events.addAll(getChaseEvents(zr11Db, runId))
            events.addAll(getClipEvents(zr11Db, runId))
            events.addAll(getMissionEvents(zr11Db, runId))
            events.addAll(getMusicEvents(zr11Db, runId))
            events.addAll(getPauseEvents(zr11Db, runId))
            events.addAll(getSupplyPickupEvents(zr11Db, runId))

            newRecord = newRecord.copy(
                events = events, locations = route
            )

            //save the zp2 run record.
            runsInteractor.addNewRunRecord(newRecord, isFromSync = true)

            //after a successful save, delete the ZR11 run record.
            zr11Db.delete("runrecord", "id = ?", arrayOf(runId.toString()))
        }
    }
}

/**
 * Copies timing, distance, steps and energy from the metrics row onto the record. Timestamps are
 * stored as epoch milliseconds. The unpaused duration is stored as fractional seconds, so 1800.5
 * becomes 30 minutes 0.5 seconds.
 */
private fun Zr11Migrator.addMetrics(
    zr11Db: SQLiteDatabase,
    metricsRecordId: Long,
    record: GycRunRecord
): GycRunRecord {
    zr11Db.queryWhere(
        "runmetricrecord",
        "id = ?",
        arrayOf(metricsRecordId.toString()),
    ).use { cursor ->

        val activeEnergyIdx = if (zr11Db.version >= 8)
            // The active-energy column exists only from schema version 8. Below that, activeEnergy
            // is set to null, overwriting whatever the record held.
            cursor.getColumnIndexOrThrow("active_energy_kj") else null

        // Only the first matching row is used. With no match the record is returned as it came in.
        return if (cursor.moveToNext()) {
            record.copy(
                activeEnergy = activeEnergyIdx?.let {
                    if (!cursor.isNull(activeEnergyIdx)) cursor.getDouble(
                        activeEnergyIdx
                    ).toEnergy(EnergyUnit.KILOJOULE) else null
                },
                distance =
                    if (cursor.isNull(cursor.getColumnIndexOrThrow("distance"))) null else cursor.getDouble(cursor.getColumnIndexOrThrow("distance")).toDistance(DistanceUnit.METERS),
                runEnded = Instant.fromEpochMilliseconds(
                    cursor.getLong(cursor.getColumnIndexOrThrow("runEnded"))
                ),
                runStarted = Instant.fromEpochMilliseconds(
                    cursor.getLong(
                        cursor.getColumnIndexOrThrow("runStarted")
                    )
                ),
                steps =
                    if (cursor.isNull(cursor.getColumnIndexOrThrow("steps"))) null else
                    cursor.getInt(
                        cursor.getColumnIndexOrThrow("steps")
                    ),
                unpausedDuration = cursor.getDouble(
                    cursor.getColumnIndexOrThrow("unpausedDuration")
                ).toDuration(
                    DurationUnit.SECONDS
                )
            )
        } else {
            record
        }
    }
}

/**
 * Replaces the first mission and the chase, material and supply counts with the values from the
 * summary row with the given id. The mission text is passed through fromZP with the Episode
 * schema.
 */
private fun Zr11Migrator.addSummary(
    zr11Db: SQLiteDatabase,
    summaryRecordId: Long,
    record: GycRunRecord
): GycRunRecord {
    zr11Db.queryWhere("runsummaryrecord", "id = ?", arrayOf(summaryRecordId.toString())).use {
        return if (it.moveToNext()) {
            val mission = Identifier.NcsDocument.fromZP(
                NcsSchema.Episode,
                it.getString(it.getColumnIndexOrThrow("firstMissionIdentifier"))
            )
            val materialScore = it.getInt(it.getColumnIndexOrThrow("materials"))
            val successfulChases = it.getInt(it.getColumnIndexOrThrow("successfulChases"))
            val supplies = it.getInt(it.getColumnIndexOrThrow("supplies"))

            record.copy(
                firstMissionIdentifier = mission,
                materials = materialScore,
                successfulChases = successfulChases,
                supplies = supplies
            )

        } else {
            record
        }
    }
}

/**
 * Sets the username-sharing flags from the race-preferences row. A null id or a missing row leaves
 * the record untouched. Each flag is true only when its column equals 1.
 */
private fun Zr11Migrator.addRacePrefs(
    zr11Db: SQLiteDatabase,
    racePrefRecordId: Long?,
    record: GycRunRecord
): GycRunRecord {
    if (racePrefRecordId == null) return record

    zr11Db.queryWhere(
        "runracepreferencerecord", "id = ?", arrayOf(racePrefRecordId.toString())
    ).use {
        return if (it.moveToNext()) {
            record.copy(
                shareUsername = it.getInt(it.getColumnIndexOrThrow("shareUsername")) == 1,
                hasUsernameLocalChanges = it.getInt(it.getColumnIndexOrThrow("hasLocalChanges")) == 1
            )
        } else {
            record
        }
    }
}

/**
 * Builds the route list from a route row's JSON text. The result is an empty list when the id is
 * null, no row matches, or both text columns are null or empty.
 */
private fun Zr11Migrator.addRoute(
    zr11Db: SQLiteDatabase,
    routeRecordId: Long?,
    json: Json
): List<GycRunRouteLocation> {
    if (routeRecordId == null) return emptyList()
    val destinationRoute = mutableListOf<GycRunRouteLocation>()

    zr11Db.queryWhere(
        "runrouterecord", "id = ?", arrayOf(routeRecordId.toString())
    ).use { cursor ->
        if (cursor.moveToNext()) {
            var routeString: ZR11Locations? = null
            // Compressed locations exist only from schema version 6. Older rows can hold only the
            // plain locations column.
            val compressedLocations: String? = if (zr11Db.version >= 6) {
                cursor.getColumnIndexOrThrow("compressedLocations").let { idx ->
                    if (!cursor.isNull(idx)) cursor.getString(idx) else null
                }
            } else null

            val locations: String? = cursor.getColumnIndexOrThrow("locations").let { idx ->
                if (cursor.isNull(idx)) null else cursor.getString(idx)
            }

            // Plain JSON takes precedence. When both columns hold text, the compressed copy is
            // never decoded.
            if (!locations.isNullOrEmpty()) {
                routeString = json.decodeFromString<ZR11Locations>(locations)
            } else if (!compressedLocations.isNullOrEmpty()) {
                routeString = json.decodeFromString<ZR11Locations>(
                    decompressString(compressedLocations)
                )
            }

            // The safe call yields a null route when nothing was parsed, and isNullOrEmpty then
            // skips the copy.
            routeString?.gps.let { route ->
                if (!route.isNullOrEmpty()) {
                    destinationRoute.addAll(
                        route.map {
                            // Each point's time text is parsed into an Instant with the kotlinx
                            // toInstant extension, and the other fields are copied across as they
                            // are.
                            GycRunRouteLocation(
                                latitude = it.latitude,
                                longitude = it.longitude,
                                timestamp = it.time.toInstant(),
                                altitude = it.altitude,
                                verticalAccuracy = it.vertical_accuracy,
                                horizontalAccuracy = it.horizontal_accuracy
                            )
                        })
                }
            }
        }

    }
    return destinationRoute
}

/**
 * Reverses the storage encoding of compressed routes: Base64 text is decoded to bytes, gunzipped,
 * and read back as UTF-8 text.
 */
private fun decompressString(string: String): String {
    val decodedBytes = Base64.decode(string, Base64.DEFAULT)
    val rawStringBuilder = StringBuilder()

    GZIPInputStream(decodedBytes.inputStream())
        .use { gzipInputStream ->
            BufferedReader(
                InputStreamReader(
                    gzipInputStream,
                    StandardCharsets.UTF_8,
                )
            ).use { bufferedReader ->
                var line = bufferedReader.readLine()
                // readLine strips line terminators and the lines are joined with no separator, so
                // every line break in the decompressed text is dropped.
                while (line != null) {
                    rawStringBuilder.append(line)
                    line = bufferedReader.readLine()
                }
            }
        }

    return rawStringBuilder.toString()
}
