package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsStructure

import kotlinx.coroutines.flow.FlowCollector

/** Collector that casts each emitted list to a list of structures and emits the result to a collector */
class CastingStructureListCollector(
    private val collector: FlowCollector<List<NcsStructure>>
) : FlowCollector<Any?> {

    /**
     * The element type cast is unchecked, so a wrong element fails only when later read.
     */
    override suspend fun emit(value: Any?) {
        collector.emit((value as List<NcsStructure>))
    }
}
