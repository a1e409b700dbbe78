/*
 * Moves a player's base and its buildings from the legacy zr11 SQLite database into
 * GycBaseRepository, then clears the legacy base table. migrateBase reads the first row of
 * "baserecord" into a GycBaseRecord. If that table is empty, it stops without touching anything
 * else. Otherwise it gathers the "buildingrecord" rows, attaches them to the record, stores it,
 * calls vacuumBase and deletes the legacy base rows. All of this runs on Dispatchers.IO.
 */
package com.dalralix.gumyocho.playerdata.migration

import android.database.sqlite.SQLiteDatabase
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.playerdata.GycBaseRecord
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycBaseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

internal suspend fun Zr11Migrator.migrateBase(
    zr11Db: SQLiteDatabase,
    repository: GycBaseRepository,
    json: Json,
) {
    withContext(Dispatchers.IO) {
        val baseRecord = zr11Db.queryAll("baserecord").use { cursor ->
            val damage = cursor.getColumnIndex("damage")
            val height = cursor.getColumnIndex("height")
            val width = cursor.getColumnIndex("width")
            val materials = cursor.getColumnIndex("materials")
            val supplies = cursor.getColumnIndex("supplies")
            val lastSynced = cursor.getColumnIndex("lastSyncedVersion")
            val hasLocal = cursor.getColumnIndex("hasLocalChanges")

            // Only the first row is read. An empty table returns null, which ends the whole
            // migration before buildings are read or anything is written or deleted.
            if (!cursor.moveToFirst()) return@use null

            // Null columns fall back to fixed defaults. For example, a row with null height and
            // null materials becomes height 5 and materials 10, and a null lastSyncedVersion
            // becomes an empty version string.
            GycBaseRecord(
                hasLocalChanges = !cursor.isNull(hasLocal) && cursor.getInt(hasLocal) == 1,
                version = (if (cursor.isNull(lastSynced)) null else cursor.getString(lastSynced)) ?: "",
                damage = if (cursor.isNull(damage)) 0.0 else cursor.getDouble(damage),
                height = if (cursor.isNull(height)) 5 else cursor.getInt(height),
                width = if (cursor.isNull(width)) 5 else cursor.getInt(width),
                materials = if (cursor.isNull(materials)) 10 else cursor.getInt(materials),
                supplies = if (cursor.isNull(supplies)) 5 else cursor.getInt(supplies),
            )
        }

        if (baseRecord == null) return@withContext

        val buildings = mutableListOf<GycBaseRecord.GycBuildingRecord>()
        zr11Db.queryAll("buildingrecord").use { cursor ->
            val structureIdIdx = cursor.getColumnIndex("structureId")
            val positionXIdx = cursor.getColumnIndex("positionX")
            val positionYIdx = cursor.getColumnIndex("positionY")
            val levelIdx = cursor.getColumnIndex("level")
            val addonsIdx = cursor.getColumnIndex("addons")

            while (cursor.moveToNext()) {
                // Rows whose structure id is null or blank are skipped. The cursor still advances,
                // so the rest of the rows are processed.
                val structId = if (cursor.isNull(structureIdIdx)) null
                    else cursor.getString(structureIdIdx) ?: continue
                if (structId.isNullOrBlank()) continue

                val addonsJson = if (cursor.isNull(addonsIdx)) null
                    else cursor.getString(addonsIdx)

                // Duplicate addon ids collapse through toSet. A null column, null addonIds or an
                // empty list all end up as null addons.
                val addonIds = addonsJson?.let {
                    json.decodeFromString<ZR11BuildingAddons>(it).addonIds?.toSet()
                }.takeIf { !it.isNullOrEmpty() }

                try {
                    buildings.add(
                        GycBaseRecord.GycBuildingRecord(
                            structureId = Identifier.NcsDocument.fromZP(NcsSchema.Structure, structId),
                            positionX = cursor.getInt(positionXIdx),
                            positionY = cursor.getInt(positionYIdx),
                            level = if (cursor.isNull(levelIdx)) 1 else cursor.getInt(levelIdx),
                            addons = addonIds,
                        )
                    )
                } catch (_: IllegalArgumentException) {
                    // Skip buildings with invalid structure IDs
                }
            }
        }

        // An empty building list is stored as null, not as an empty list.
        repository.setBaseRecord(
            baseRecord.copy(buildingRecords = if (buildings.isEmpty()) null else buildings)
        )
        repository.vacuumBase()
        // Legacy base rows are deleted only after setBaseRecord and vacuumBase return, so a
        // failure in either leaves them in place. The buildingrecord rows are not deleted here.
        zr11Db.delete("baserecord", null, null)
    }
}
