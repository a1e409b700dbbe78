/*
 * Turns an untyped list flow into a flow of NcsStructure lists by collecting upstream through a
 * DocumentsFlowCollector, which checks and casts each emitted list.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsStructure
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DocumentsFlow(
    private val upstream: Flow<List<*>>
) : Flow<List<NcsStructure>> {
    override suspend fun collect(collector: FlowCollector<List<NcsStructure>>) {
        val internalCollector = DocumentsFlowCollector<List<*>>(collector)
        upstream.collect(internalCollector)
    }
}
