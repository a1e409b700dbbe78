/*
 * Casts each upstream value to a list and forwards it as a list of NcsStructure to the wrapped
 * collector.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsStructure
import kotlinx.coroutines.flow.FlowCollector

internal class DocumentsFlowCollector<T>(
    private val collector: FlowCollector<List<NcsStructure>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as List<*>)
            .let {
                if (it.isEmpty()) return@let listOf<NcsStructure>()
                // Only the first element is checked; an empty list is sent on as a new empty list,
                // and a first element of any other type throws IllegalArgumentException.
                if (it.first() is NcsStructure) return@let it as List<NcsStructure>
                throw IllegalArgumentException(
                    "Requested documents not of type: " + NcsStructure::class.qualifiedName
                )
            }
            .let { collector.emit(it) }
    }
}
