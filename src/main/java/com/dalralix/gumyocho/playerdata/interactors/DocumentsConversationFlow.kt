/*
 * Wraps a source flow of conversation lists. Each collect call collects the source and routes
 * every emission through DocumentsConversationCollector to the given collector.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsConversation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DocumentsConversationFlow(
    private val source: Flow<List<NcsConversation>>
) : Flow<List<NcsConversation>> {

    override suspend fun collect(collector: FlowCollector<List<NcsConversation>>) {
        source.collect(
            DocumentsConversationCollector(
                collector
            )
        )
    }
}
