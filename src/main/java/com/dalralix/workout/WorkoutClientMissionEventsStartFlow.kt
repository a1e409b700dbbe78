/*
 * Wraps a pair flow so that collecting it yields mission-started events built from the given
 * record and client.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.playerdata.GycMissionEventRecord

import kotlin.Pair

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class WorkoutClientMissionEventsStartFlow(
        private val upstream: Flow<Pair<NcsEpisodeListItem, NcsBrand>?>,
        private val record: GycMissionEventRecord,
        private val client: WorkoutClient,
) : Flow<WorkoutEvent?> {

    override suspend fun collect(collector: FlowCollector<WorkoutEvent?>) {
        // Every collect builds a fresh start collector around the downstream collector and
        // collects upstream through it.
        upstream.collect(WorkoutClientMissionEventsStartCollector(collector, record, client))
    }
}
