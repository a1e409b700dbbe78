/*
 * Turns each emitted list of structures into a ResolvedBase for one fixed base record, pairing
 * every building with its structure by URI and passing the result downstream.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.baseResolution.ResolvedBase
import com.dalralix.gumyocho.models.baseResolution.ResolvedBuilding
import com.dalralix.gumyocho.models.content.NcsStructure
import com.dalralix.gumyocho.models.playerdata.GycBaseRecord

import kotlinx.coroutines.flow.FlowCollector

class ResolvedBaseCollector(
    private val collector: FlowCollector<ResolvedBase>,
    private val record: GycBaseRecord
) : FlowCollector<List<NcsStructure>> {
    override suspend fun emit(value: List<NcsStructure>) {
        // Keyed by URI for direct lookup; if two structures share a URI, the later one wins.
        val structures = value.associateBy { it.identifier.uri }

        // Buildings whose structure is not in the list are dropped
        val resolvedBuildings = record.buildings.mapNotNull { buildingRecord ->
            structures[buildingRecord.structureId.uri]?.let { structure ->
                ResolvedBuilding(
                    record = buildingRecord,
                    structure = structure
                )
            }
        }

        // Building order follows the record; e.g. buildings A and B with only A's structure
        // present yield one resolved building.
        collector.emit(
            value = ResolvedBase(
                record = record,
                resolvedBuildings = resolvedBuildings
            )
        )
    }
}
