/*
 * Describes a base as a protobuf-serializable record of its size, stock and saved building
 * records. The buildings view adds any default building whose structureId is not among the saved
 * records.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.content.Identifier
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class GycBaseRecord(
    @ProtoNumber(1) override val hasLocalChanges: Boolean = false,
    @ProtoNumber(2) override val version: String = "",
    @ProtoNumber(3) val damage: Double = 0.0,
    @ProtoNumber(4) val height: Int = 5,
    @ProtoNumber(5) val width: Int = 5,
    @ProtoNumber(6) val materials: Int = 5,
    @ProtoNumber(7) val supplies: Int = 10,
    @ProtoNumber(8) private val buildingRecords: List<GycBuildingRecord>? = null,
    @ProtoNumber(9) val vacuumed: Boolean = false,
) : Syncable {
    val buildings by lazy {
        val loadedStructureIds = buildingRecords?.map { it.structureId }?.toSet() ?: emptySet()
        val missingBuildings = defaultBaseBuildings.filterNot { it.structureId in loadedStructureIds }
        if (missingBuildings.isEmpty()) { // check for an empty list
            buildingRecords ?: emptyList()
        } else {
            // Missing defaults go first: with defaults A and B and saved B, the result is default
            // A followed by saved B.
            missingBuildings + (buildingRecords ?: emptyList())
        }
    }

    val structureIds by lazy {
        buildings.map { it.structureId }.toSet()
    }

    /**
     * Not lazy, so it is computed at construction and forces buildings then. Set comparison
     * ignores order.
     */
    val isDefault = buildings.toSet() == defaultBaseBuildings

    fun equalsIgnoringNonUIChanges(other: GycBaseRecord): Boolean {
        // Data class equality covers every constructor property, including buildingRecords, so
        // only these two fields are left out.
        return copy(hasLocalChanges = false, version = "") == other.copy(hasLocalChanges = false, version = "")
    }

    @Serializable
    data class GycBuildingRecord(
        @ProtoNumber(1) val structureId: Identifier.NcsDocument,
        @ProtoNumber(2) val positionX: Int,
        @ProtoNumber(3) val positionY: Int,
        @ProtoNumber(4) val level: Int, // 1-based index
        @ProtoNumber(5) val addons: Set<String>? = null,

        ) {
        /**
         * Recomputed from level on each read.
         */
        val levelIndex get() = BuildingLevelIndex.createOneBasedIndex(level)
    }
}
