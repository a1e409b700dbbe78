/*
 * Narrows each episode list item to NcsSupply for SupplyEventItemFlow. Null items are forwarded
 * unchanged as null.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.NcsSupply

import kotlinx.coroutines.flow.FlowCollector

@PublishedApi
internal class SupplyEventItemCollector<T>(
    private val collector: FlowCollector<NcsSupply?>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val item = value as NcsEpisodeListItem?
        val document = if (item != null) {
            // Any other kind of item throws IllegalArgumentException, stopping the collection
            // instead of being skipped.
            require(item is NcsSupply) {
                "Requested document not of type: ${NcsSupply::class.qualifiedName}"
            }
            item
        } else {
            null
        }

        collector.emit(document)
    }
}
