/*
 * Maps each list of node items from the source flow into a nullable Carousel. Every collection
 * collects the source again through a new NewAdventuresCarouselCollector that carries the title
 * and client.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsNodesListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NewAdventuresCarouselFlow(
    private val source: Flow<List<NcsNodesListItem>>,
    private val title: LocalizedString?,
    private val client: ScreenClient,
) : Flow<Carousel?> {
    override suspend fun collect(collector: FlowCollector<Carousel?>) {
        source.collect(NewAdventuresCarouselCollector<List<NcsNodesListItem>>(collector, title, client))
    }
}
