/*
 * Adapts a collector of brands so it can take episode-list items: each item is passed on as a
 * brand, and null stays null.
 */
package com.dalralix.membership

import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.FlowCollector

class BrandDocumentCollector<T>(
    private val collector: FlowCollector<NcsBrand?>,
) : FlowCollector<NcsEpisodeListItem?> {
    override suspend fun emit(value: NcsEpisodeListItem?) {
        collector.emit(
            value?.let {
                // Any non-null item that is not an NcsBrand throws, which ends the upstream
                // collection instead of skipping the item.
                when (it) {
                    is NcsBrand -> it
                    else -> throw IllegalArgumentException("Requested document not of type: ${NcsBrand::class.qualifiedName}")
                }
            },
        )
    }
}
