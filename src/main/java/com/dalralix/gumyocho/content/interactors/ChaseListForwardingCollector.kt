package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.models.content.NcsChase
import kotlinx.coroutines.flow.FlowCollector

/**
 * ChaseListForwardingCollector is a FlowCollector class that is responsible for
 * consuming emitted values from an upstream flow and then forwarding those values to a
 * downstream collector of the ChaseListFlow.
 *
 * Each value is cast to List<NcsChase> before it is sent downstream.
 */
class ChaseListForwardingCollector<T>(
    private  val collector : FlowCollector<List<NcsChase>>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {

        // Only the List type is checked at runtime, not its items, so a wrong item type fails
        // later downstream.
        collector.emit(value as List<NcsChase>)
    }
}
