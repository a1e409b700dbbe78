/*
 * Adapts an untyped flow into optional workout events for one supply pickup record. Each
 * collection wraps the downstream collector in SupplyEventMapCollector, which does the mapping.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.playerdata.GycSupplyPickupEventRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SupplyEventMapFlow(
    private val flow: Flow<Any?>,
    private val record: GycSupplyPickupEventRecord,
    private val client: WorkoutClient
) : Flow<WorkoutEvent?> {
    override suspend fun collect(collector: FlowCollector<WorkoutEvent?>) {
        flow.collect(SupplyEventMapCollector(collector, record, client))
    }
}
