/*
 * Stores the player's base record as protobuf bytes in a key-value repository under a fixed group
 * and key, and reads it back with an empty record as the default. Construction first runs a
 * migration that copies a JSON-encoded record to the protobuf key and then removes the JSON entry
 * in a background coroutine. vacuumBase loads the record and resolves each building against its
 * structure document. It then keeps one copy of each single-per-base structure, drops buildings
 * whose footprint overlaps cells that are already taken, and writes back the survivors with the
 * removed buildings' costs refunded. Both sanitizing passes return SanitizedBuildingResult, which
 * carries the surviving buildings and the refund totals.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

import co.touchlab.kermit.Logger
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.baseResolution.ResolvedBuilding
import com.dalralix.gumyocho.models.content.NcsDocumentProvider
import com.dalralix.gumyocho.models.content.NcsStructure
import com.dalralix.gumyocho.models.playerdata.GycBaseRecord
import com.dalralix.gumyocho.models.playerdata.defaultBaseBuildings
import com.dalralix.gumyocho.playerdatastore.DataStoreImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.protobuf.ProtoBuf
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import kotlin.math.max

/**
 * Repository/interactor for the player's base
 */
class GycBaseRepository : KoinComponent, HasDataStore {

    private val documentProvider: NcsDocumentProvider by inject()
    private val logger: Logger by injectLogger("GycBaseRepository")
    override val dataDataStoreImpl: DataStoreImpl by inject()

    private val keyValueRepository: GycKeyValueRepository by inject()
    /**
     * encodeDefaults = false leaves fields that equal their defaults out of the bytes; the
     * migration, setBaseRecord and both readers all share this one instance.
     */
    private val protoBuf = ProtoBuf { encodeDefaults = false }
    private val group = "GycBaseRepository"
    /**
     * The protobuf entry lives under this key, while the migration reads the older "GycBaseRecord"
     * key in the same group.
     */
    private val key = "GycBaseRecordPb"

    init {
        // Runs during construction, so the blocking key-value calls in the migration run on
        // whichever thread creates this repository.
        migrateBaseRecord()
    }

    // TODO Migration code
    private fun migrateBaseRecord() {
        // baseRecord is null when nothing is read or when JSON decoding throws; in the throwing
        // case the unreadable entry is deleted and nothing is migrated.
        val baseRecord: GycBaseRecord? = try {
            keyValueRepository.getValueBlocking(
                group = group,
                key = "GycBaseRecord",
                mapfn = {
                    get<Json>().decodeFromString(GycBaseRecord.serializer(), it)
                },
                null,
            )
        } catch (e: Exception) {
            logger.e("Error reading JSON base record", e)
            CoroutineScope(get<DispatchProvider>().default).launch {
                keyValueRepository.removeValue(group, "GycBaseRecord")
            }
            null
        }
        if (baseRecord != null) {
            // The protobuf copy is written before the JSON key is removed, so if this write
            // throws, the removal below is never launched and the JSON entry stays.
            keyValueRepository.setObjectBlocking(
                group = group,
                key = key,
                value = baseRecord,
                mapfn = { protoBuf.encodeToByteArray(GycBaseRecord.serializer(), it) },
            )
            // The removal is launched in a new scope on the default dispatcher and is not awaited.
            CoroutineScope(get<DispatchProvider>().default).launch {
                keyValueRepository.removeValue(group, "GycBaseRecord")
            }
        }
    }

    suspend fun setBaseRecord(baseRecord: GycBaseRecord) {
        keyValueRepository.setObject(
            group = group,
            key = key,
            value = baseRecord,
            mapfn = { protoBuf.encodeToByteArray(GycBaseRecord.serializer(), it) },
        )
    }

    /**
     * A missing entry yields a fresh GycBaseRecord(), so callers never receive null.
     */
    suspend fun getBaseRecord(): GycBaseRecord =
        keyValueRepository.getObject(
            group = group,
            key = key,
            mapfn = { protoBuf.decodeFromByteArray(GycBaseRecord.serializer(), it) },
            null,
        ) ?: GycBaseRecord()

    /**
     * Queries the [GycKeyValueRepository] for Flow<GycBaseRecord>, reducing duplicate collection and ensuring base record
     * is never null
     */
    fun getBaseRecordFlow(): Flow<GycBaseRecord> =
        keyValueRepository.getObjectFlow(
            group = group,
            key = key,
            mapfn = { protoBuf.decodeFromByteArray(GycBaseRecord.serializer(), it) },
            null,
        )
            .distinctUntilChanged()
            .map { it ?: GycBaseRecord() }

    internal suspend fun vacuumBase() {
        performUpdate {
            val baseRecord = getBaseRecord()
            val structureIds = baseRecord.structureIds
            val firstId = structureIds.firstOrNull()
            // All ids are looked up with the schema of the first id; an empty structureIds list
            // gives no structures.
            val structures: List<NcsStructure> = if (firstId == null) {
                emptyList()
            } else {
                val documents = documentProvider.selectInIdsSuspending(firstId.schema, structureIds)
                if (documents.isEmpty()) {
                    emptyList()
                } else {
                    // Only the first document's type is checked; the unchecked cast then applies
                    // to the whole list.
                    require(documents.first() is NcsStructure) {
                        "Requested documents not of type: ${NcsStructure::class.qualifiedName}"
                    }
                    @Suppress("UNCHECKED_CAST")
                    documents as List<NcsStructure>
                }
            }
            val structuresMap = structures.associateBy { it.identifier.uri }
            // Buildings whose structureId has no matching structure document are skipped here, so
            // they are absent from any buildingRecords written below.
            val buildingsRecords = baseRecord.buildings.mapNotNull { building ->
                structuresMap[building.structureId.uri]?.let { strc ->
                    ResolvedBuilding(record = building, structure = strc)
                }
            }
            val unique = mergeUniqueBuildings(buildingsRecords)
            val nonOverlapping = refundOverlappingBuildings(unique.buildings)
            // Writes only when the counts differ. Merging can add default buildings: with 3
            // resolved buildings, 1 default added and none removed, 4 ≠ 3 triggers a write, while
            // 1 added and 1 removed leaves 3 = 3 and nothing is written.
            if (nonOverlapping.buildings.size != buildingsRecords.size) {
                val refundMaterials = unique.refundMaterials + nonOverlapping.refundMaterials
                val refundSupplies = unique.refundSupplies + nonOverlapping.refundSupplies
                setBaseRecord(
                    baseRecord.copy(
                        vacuumed = true,
                        materials = baseRecord.materials + refundMaterials,
                        supplies = baseRecord.supplies + refundSupplies,
                        buildingRecords = nonOverlapping.buildings.map { bwc -> bwc.record }
                    )
                )
            }
        }
    }


    private suspend fun mergeUniqueBuildings(resolvedBuildings: List<ResolvedBuilding>): SanitizedBuildingResult {
        var refundMaterials = 0
        var refundSupplies = 0
        // The first list holds structures that allow several per base and passes through
        // unchanged; only the second list is deduplicated.
        val (onlyForCurrent, onlyForAll) = resolvedBuildings.partition { !it.structure.onlyOneAllowedPerBase }
        val theRest = onlyForAll.toMutableList()
        // Add any default building that is missing from the base
        defaultBaseBuildings.forEach { record ->
            if (theRest.none { it.structure.identifier == record.structureId }) {
                // A default building is added only when no single-per-base building shares its
                // structure identifier and its document is found.
                val document = documentProvider.selectSuspending(record.structureId)
                if (document != null) {
                    require(document is NcsStructure) {
                        "Requested document not of type: ${NcsStructure::class.qualifiedName}"
                    }
                    theRest.add(ResolvedBuilding(record = record, structure = document))
                }
            }
        }
        // Each structure identifier keeps only its highest-level building. For example, levels 3,
        // 1 and 2 keep level 3 and refund the costs of levels 1 and 2.
        theRest.groupBy { it.structure.identifier }
            .filter { entries -> entries.value.isNotEmpty() }
            .map filter@{ entries ->
                if (entries.value.size == 1) {
                    return@filter entries.value.first()
                } else {
                    val sortedList = entries.value.sortedByDescending { it.currentLevel.oneBasedValue }
                    sortedList.forEachIndexed { index, bwc ->
                        if (index != 0) {
                            refundMaterials += bwc.cost.materials
                            refundSupplies += bwc.cost.supplies
                        }
                    }
                    return@filter sortedList.first()
                }
            }
            .toList()
            .let { unique ->
                return SanitizedBuildingResult(
                    buildings = if (theRest.size != unique.size) {
                        onlyForCurrent + unique
                    } else {
                        onlyForCurrent + theRest
                    },
                    refundMaterials = refundMaterials,
                    refundSupplies = refundSupplies
                )
            }
    }

    /**
     * Check for buildings that overlap and return list without them.
     */
    private fun refundOverlappingBuildings(resolvedBuildings: List<ResolvedBuilding>): SanitizedBuildingResult {
        val intersects = mutableListOf<ResolvedBuilding>()
        // The grid reaches the furthest right and bottom edges plus one cell; a building at x=4
        // with width 3 gives maxBx 7 and 8 columns. Positions must not be negative to index it.
        var maxBx = 0
        var maxBy = 0
        resolvedBuildings.forEach {
            maxBx = max(maxBx, it.record.positionX + it.structure.width)
            maxBy = max(maxBy, it.record.positionY + it.structure.height)
        }
        val base = Array(maxBx + 1) { arrayOfNulls<ResolvedBuilding?>(maxBy + 1) }
        val defaultStrcs = defaultBaseBuildings.map { it.structureId.zpName }.toSet()
        // The sort is ascending and false sorts before true. Walking it in reverse lets default
        // structures, then single-per-base structures, then higher levels claim cells first.
        val sortedMap = resolvedBuildings.sortedWith(
            compareBy({ defaultStrcs.contains(it.structure.identifier.zpName) },
                { it.structure.onlyOneAllowedPerBase },
                { it.currentLevel.oneBasedValue }
            )
        )
        for (i in sortedMap.indices.reversed()) {
            val bwc = sortedMap[i]
            for (xOffset in 0 until bwc.structure.width) {
                for (yOffset in 0 until bwc.structure.height) {
                    if (base[bwc.record.positionX + xOffset][bwc.record.positionY + yOffset] == null) {
                        base[bwc.record.positionX + xOffset][bwc.record.positionY + yOffset] = bwc
                    } else {
                        // A building is added once for each occupied cell it hits, and the cells
                        // it already claimed stay filled; the toSet below counts each building
                        // only once.
                        intersects.add(bwc)
                    }
                }
            }
        }
        var refundM = 0
        var refundS = 0
        // Removing from the input list keeps the surviving buildings in their original order.
        val mutableBuildings = resolvedBuildings.toMutableList().apply {
            if (intersects.isNotEmpty()) {
                intersects.toSet().forEach { p ->
                    refundM += p.cost.materials
                    refundS += p.cost.supplies
                }
                removeAll(intersects.toSet())
            }
        }
        return SanitizedBuildingResult(mutableBuildings, refundM, refundS)
    }

    /**
     * Holds the surviving buildings and the materials and supplies to refund from one sanitizing
     * pass; vacuumBase adds the totals from both passes together.
     */
    private class SanitizedBuildingResult(
        val buildings: List<ResolvedBuilding>,
        val refundMaterials: Int,
        val refundSupplies: Int,
    )
}
