/*
 * Forwards each nullable episode list item downstream with its type checked, emitting one value
 * per incoming value and keeping the source order.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.FlowCollector

class MissionEventsDocumentCollector(
    private val downstream: FlowCollector<NcsEpisodeListItem?>
) : FlowCollector<NcsEpisodeListItem?> {

    override suspend fun emit(value: NcsEpisodeListItem?) {
        val document: NcsEpisodeListItem? = if (value != null) {
            // A failed type check throws IllegalArgumentException naming the expected class, which
            // ends the surrounding collection.
            if (value !is NcsEpisodeListItem) {
                throw IllegalArgumentException("Requested document not of type: ${NcsEpisodeListItem::class.qualifiedName}")
            }
            value
        } else {
            // Null items pass through as null.
            null
        }

        downstream.emit(document)
    }
}
