/*
 * Exposes a document flow as a flow of NcsNodes, checking each element's type through a wrapping
 * collector.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsNodes

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CarouselNodesDocumentFlow(private val flow: Flow<NcsDocument?>): Flow<NcsNodes?> {

    override suspend fun collect(collector: FlowCollector<NcsNodes?>) {
        // A new checking collector is made for each collect call, so each subscriber collects the
        // upstream flow on its own.
        flow.collect(CarouselNodesDocumentFlowCollector(collector))
    }
}
