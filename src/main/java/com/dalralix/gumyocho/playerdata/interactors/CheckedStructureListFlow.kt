package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsStructure

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow that checks each list from the upstream flow holds structures before emitting it */
class CheckedStructureListFlow(
    private val flow: Flow<Any?>
) : Flow<List<NcsStructure>> {

    /**
     * A list whose first element is not an NcsStructure fails collection with
     * IllegalArgumentException.
     */
    override suspend fun collect(collector: FlowCollector<List<NcsStructure>>) {
        flow.collect(CheckedStructureListCollector(collector))
    }
}
