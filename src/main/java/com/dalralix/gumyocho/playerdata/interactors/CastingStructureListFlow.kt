package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsStructure

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow that casts each list from the upstream flow to a list of structures */
class CastingStructureListFlow(
    private val flow: Flow<Any?>
) : Flow<List<NcsStructure>> {

    /**
     * Each upstream list is passed on without checking its elements.
     */
    override suspend fun collect(collector: FlowCollector<List<NcsStructure>>) {
        flow.collect(CastingStructureListCollector(collector))
    }
}
