package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsConversation
import kotlinx.coroutines.flow.FlowCollector

// Only the first document is checked; an empty list is passed on as an empty list.
internal class NcsConversationListCollector(
    val collector: FlowCollector<List<NcsConversation>>
) : FlowCollector<List<NcsConversation>> {
    /**
     * Only the first element is tested, so later elements are never inspected before forwarding.
     */
    override suspend fun emit(value: List<NcsConversation>) {
        val assertedValue: List<NcsConversation> = when {
            value.isEmpty() -> emptyList()
            value.first() is NcsConversation -> value

            else -> throw IllegalArgumentException(
                "Requested documents not of type: " + NcsConversation::class.qualifiedName
            )
        }

        // Downstream receives the list in its original order, and this emit suspends until
        // downstream returns.
        collector.emit(assertedValue)
    }
}
