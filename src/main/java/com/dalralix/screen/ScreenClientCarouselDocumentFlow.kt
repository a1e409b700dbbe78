/*
 * Cold flow that collects the given NcsEpisodeListItem flow again on each collect and forwards
 * values through ScreenClientCarouselDocumentCollector, so nulls stay null and non-collection
 * documents fail the flow.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsCollection
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ScreenClientCarouselDocumentFlow(private val flow: Flow<NcsEpisodeListItem?>) :
    Flow<NcsCollection?> {
    override suspend fun collect(collector: FlowCollector<NcsCollection?>) =
        flow.collect(ScreenClientCarouselDocumentCollector(collector))
}
