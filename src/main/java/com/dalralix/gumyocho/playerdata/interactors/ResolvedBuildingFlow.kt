/*
 * Wraps an upstream flow of resolved bases so that each collection re-collects it and passes each
 * base to ResolvedBuildingCollector, giving one building per base.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.baseResolution.ResolvedBase
import com.dalralix.gumyocho.models.baseResolution.ResolvedBuilding

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow that emits a specific building resolved from each emitted base */
class ResolvedBuildingFlow(
    private val flow: Flow<ResolvedBase>,
    private val resolvedBuildingId: String
) : Flow<ResolvedBuilding> {

    override suspend fun collect(collector: FlowCollector<ResolvedBuilding>) {
        flow.collect(ResolvedBuildingCollector(collector, resolvedBuildingId))
    }
}
