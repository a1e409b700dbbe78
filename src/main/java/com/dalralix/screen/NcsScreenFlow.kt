/*
 * Adapts a stream of possibly null screen document wrappers into a stream of screens, and hands
 * the filtering to NcsScreenMapCollector on each collection.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsScreen
import com.dalralix.gumyocho.models.content.ScreenDocumentWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NcsScreenFlow(private val source: Flow<ScreenDocumentWrapper?>) : Flow<NcsScreen> {
    override suspend fun collect(collector: FlowCollector<NcsScreen>) {
        source.collect(NcsScreenMapCollector<ScreenDocumentWrapper?>(collector))
    }
}
