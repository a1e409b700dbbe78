package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.NcsNews
import kotlinx.coroutines.flow.FlowCollector

class NewsItemCollector<T>(
    private val downstream: FlowCollector<NcsDocument?>,
) : FlowCollector<NcsEpisodeListItem?> {
    override suspend fun emit(value: NcsEpisodeListItem?) {
        downstream.emit(
            value?.let {
                // Null passes through unchanged; a non-null item that is not NcsNews throws
                // IllegalArgumentException and fails the collecting flow.
                require(it is NcsNews) {
                    "Requested document not of type: ${NcsNews::class.qualifiedName}"
                }
                it
            }
        )
    }
}
