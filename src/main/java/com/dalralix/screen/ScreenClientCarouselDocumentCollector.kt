/*
 * Narrows each upstream NcsEpisodeListItem to NcsCollection before forwarding it. A null item
 * passes through as null. A non-null item of any other type throws IllegalArgumentException, which
 * propagates out of the upstream collect.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsCollection
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.FlowCollector

internal class ScreenClientCarouselDocumentCollector(private val collector: FlowCollector<NcsCollection?>) :
    FlowCollector<NcsEpisodeListItem?> {
    override suspend fun emit(value: NcsEpisodeListItem?) =
        collector.emit(
            value?.let {
                (
                    it as? NcsCollection
                        ?: throw IllegalArgumentException("Requested document not of type: ${NcsCollection::class.qualifiedName}")
                    )
            },
        )
}
