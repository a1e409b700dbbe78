/*
 * Maps an upstream document flow to workout events: each collect starts a fresh upstream
 * collection through a ChaseEventCollector bound to this record and client.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.playerdata.GycChaseEventRecord

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChaseEventFlow(
    private val upstream: Flow<NcsDocument?>,
    private val record: GycChaseEventRecord,
    private val client: WorkoutClient
) :
    Flow<WorkoutEvent?> {
    override suspend fun collect(collector: FlowCollector<WorkoutEvent?>) {
        upstream.collect(ChaseEventCollector(collector, record, client))
    }
}
