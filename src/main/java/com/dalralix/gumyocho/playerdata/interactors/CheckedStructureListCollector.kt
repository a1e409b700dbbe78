package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsStructure

import kotlinx.coroutines.flow.FlowCollector

/** Collector that checks whether an emitted list holds structures before emitting it to a collector */
class CheckedStructureListCollector(
    private val collector: FlowCollector<List<NcsStructure>>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A non-list value fails this cast; an empty list is forwarded without any type check.
        val checkedList = if((value as List<Any?>).isEmpty())
        {
            listOf()
        } else {
            // Only the first element is checked; the remaining elements are cast unchecked.
            require(value.first() is NcsStructure) { "Requested documents not of type: ${NcsStructure::class.qualifiedName}" }

            value as List<NcsStructure>
        }

        collector.emit(checkedList)
    }
}
