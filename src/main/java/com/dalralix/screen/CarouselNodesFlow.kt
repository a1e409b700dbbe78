/*
 * Re-types a flow of episode list items as a flow of NcsNodes. Only elements that are null or are
 * actually NcsNodes get through.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.NcsNodes

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CarouselNodesFlow(private val flow: Flow<NcsEpisodeListItem?>): Flow<NcsNodes?> {

    override suspend fun collect(collector: FlowCollector<NcsNodes?>) {
        // Wraps the downstream collector so that each element is checked before it is emitted.
        flow.collect(CarouselNodesFlowCollector(collector))
    }
}
