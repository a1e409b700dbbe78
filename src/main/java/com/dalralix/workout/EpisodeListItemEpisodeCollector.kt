/*
 * Narrows each episode list item to an NcsEpisode before passing it on, so the downstream
 * collector receives only episodes or null, in source order.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.FlowCollector

class EpisodeListItemEpisodeCollector(
    private val downstream: FlowCollector<NcsEpisode?>
) : FlowCollector<NcsEpisodeListItem?> {

    override suspend fun emit(value: NcsEpisodeListItem?) {
        val document: NcsEpisode? = if (value != null) {
            // A non-null item that is not an NcsEpisode throws IllegalArgumentException, which
            // propagates out of the source's collect and ends collection.
            if (value !is NcsEpisode) {
                throw IllegalArgumentException("Requested document not of type: ${NcsEpisode::class.qualifiedName}")
            }
            value
        } else {
            // A null item is forwarded as null instead of failing.
            null
        }

        downstream.emit(document)
    }
}
