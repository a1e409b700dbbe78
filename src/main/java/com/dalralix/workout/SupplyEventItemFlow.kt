/*
 * Turns a flow of episode list items into a flow of NcsSupply. Each collect wraps the downstream
 * collector in SupplyEventItemCollector, so a non-supply item fails the collection.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.NcsSupply

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@PublishedApi
internal class SupplyEventItemFlow(
    private val upstream: Flow<NcsEpisodeListItem?>
) : Flow<NcsSupply?> {

    override suspend fun collect(collector: FlowCollector<NcsSupply?>) {
        upstream.collect(
            SupplyEventItemCollector(
                collector = collector
            )
        )
    }
}
