/*
 * Wraps a flow of nullable episode list items so each collect routes values through
 * MissionEventsDocumentCollector; the element type is unchanged.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MissionEventsDocumentFlow(private val source: Flow<NcsEpisodeListItem?>) : Flow<NcsEpisodeListItem?> {
    override suspend fun collect(collector: FlowCollector<NcsEpisodeListItem?>) {
        source.collect(MissionEventsDocumentCollector(collector))
    }
}
