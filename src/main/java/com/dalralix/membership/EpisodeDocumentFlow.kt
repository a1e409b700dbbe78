/*
 * Turns a flow of optional episode list items into a flow of optional brands, emitting one value
 * for each upstream value in the same order.
 */
package com.dalralix.membership

import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EpisodeDocumentFlow(
    private val upstream: Flow<NcsEpisodeListItem?>
) : Flow<NcsBrand?> {
    override suspend fun collect(collector: FlowCollector<NcsBrand?>) = upstream.collect { episodeListItem ->
        val brandIcon = episodeListItem?.let {
            // The cast succeeds only when the item at runtime is also an NcsBrand; otherwise the
            // exception leaves collect and stops the flow.
            it as? NcsBrand
                ?: throw IllegalArgumentException("Requested document not of type: ${NcsBrand::class.qualifiedName}")
        }
        collector.emit(brandIcon)
    }
}
