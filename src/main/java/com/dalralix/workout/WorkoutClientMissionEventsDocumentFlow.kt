/*
 * Adapts a document flow into an episode list item flow by routing every upstream value through
 * the type-checking collector.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WorkoutClientMissionEventsDocumentFlow(private val upstream: Flow<NcsDocument?>) :
        Flow<NcsEpisodeListItem?> {

    override suspend fun collect(collector: FlowCollector<NcsEpisodeListItem?>) {
        // Each collect call wraps the downstream collector anew and collects upstream again.
        return upstream.collect(WorkoutClientMissionEventsDocumentCollector(collector))
    }
}
