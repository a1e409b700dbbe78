/*
 * Passes each upstream value downstream unchanged once it is shown to be an NcsNodes. A null value
 * is passed on as null.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsNodes

import kotlinx.coroutines.flow.FlowCollector

class CarouselNodesDocumentFlowCollector<T>(private val collector: FlowCollector<NcsNodes?>): FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit(value?.let {
            // Any other non-null value throws IllegalArgumentException out of emit, which stops
            // the upstream collection.
            if (value !is NcsNodes) {
                throw IllegalArgumentException(
                    "Requested document not of type: ${NcsNodes::class.qualifiedName}"
                )
            }
            value
        })
    }
}
