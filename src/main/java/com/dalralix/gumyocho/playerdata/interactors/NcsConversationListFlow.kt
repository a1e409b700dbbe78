/*
 * Routes every list from the source flow through NcsConversationListCollector, which checks only
 * the first element's type before passing the list downstream.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsConversation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NcsConversationListFlow(
    private val flow: Flow<List<NcsConversation>>,
) : Flow<List<NcsConversation>> {
    override suspend fun collect(collector: FlowCollector<List<NcsConversation>>) {
        flow.collect(NcsConversationListCollector(collector))
    }
}
