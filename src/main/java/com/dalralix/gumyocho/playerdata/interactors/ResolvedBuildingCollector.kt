package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.baseResolution.ResolvedBase
import com.dalralix.gumyocho.models.baseResolution.ResolvedBuilding

import kotlinx.coroutines.flow.FlowCollector

/** Collector that emits a specific building resolved from each base emitted into it */
class ResolvedBuildingCollector(
    private val collector: FlowCollector<ResolvedBuilding>,
    private val resolvedBuildingId: String
) : FlowCollector<ResolvedBase> {

    /**
     * Each emitted base yields exactly one building, looked up by resolvedBuildingId through
     * getResolvedBuilding; a base without that building throws.
     */
    override suspend fun emit(value: ResolvedBase) {
        collector.emit(value.getResolvedBuilding(resolvedBuildingId)!!)
    }

}
