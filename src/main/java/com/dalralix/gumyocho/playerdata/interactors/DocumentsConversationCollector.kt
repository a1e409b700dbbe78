/*
 * Passes each conversation list to the downstream collector unchanged, with no filtering or
 * checks.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsConversation
import kotlinx.coroutines.flow.FlowCollector

class DocumentsConversationCollector(
    private val downstream: FlowCollector<List<NcsConversation>>
) : FlowCollector<List<NcsConversation>> {

    override suspend fun emit(value: List<NcsConversation>) {
        downstream.emit(value)
    }
}
