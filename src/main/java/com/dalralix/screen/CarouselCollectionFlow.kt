/*
 * Exposes a document flow as a flow of collections, checking each element's type on the way
 * through.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsCollection
import com.dalralix.gumyocho.models.content.NcsDocument

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CarouselCollectionFlow(private val flow: Flow<NcsDocument?>): Flow<NcsCollection?> {

    override suspend fun collect(collector: FlowCollector<NcsCollection?>) {
        // Each collect call collects the upstream flow again, through a new checking collector.
        flow.collect(CarouselCollectionFlowCollector(collector))
    }
}
