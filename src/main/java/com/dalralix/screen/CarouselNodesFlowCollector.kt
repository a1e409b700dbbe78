/*
 * Checks each upstream value against NcsNodes before forwarding it unchanged. A null value is
 * forwarded as null without a check.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsNodes

import kotlinx.coroutines.flow.FlowCollector

class CarouselNodesFlowCollector<T>(private val collector: FlowCollector<NcsNodes?>): FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit(value?.let {
            // A non-null element of another type throws IllegalArgumentException, which ends the
            // collect call on the upstream flow.
            if (value !is NcsNodes) {
                throw IllegalArgumentException(
                    "Requested document not of type: ${NcsNodes::class.qualifiedName}"
                )
            }
            value
        })
    }
}
