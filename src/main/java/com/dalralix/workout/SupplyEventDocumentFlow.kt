/*
 * Adapts an untyped flow into a flow of optional supply documents by wrapping each downstream
 * collector in SupplyEventDocumentCollector when collection starts.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsSupply
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SupplyEventDocumentFlow(private val flow: Flow<Any?>) : Flow<NcsSupply?> {
    override suspend fun collect(collector: FlowCollector<NcsSupply?>) {
        flow.collect(SupplyEventDocumentCollector(collector))
    }
}
