/*
 * Narrows a stream of episode-list items to brands by collecting the upstream through a
 * BrandDocumentCollector, so one item of the wrong type fails the whole collection.
 */
package com.dalralix.membership

import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BrandDocumentFlow(
    private val upstream: Flow<NcsEpisodeListItem?>,
) : Flow<NcsBrand?> {
    override suspend fun collect(collector: FlowCollector<NcsBrand?>) {
        upstream.collect(BrandDocumentCollector<Any?>(collector))
    }
}
