/*
 * Narrows each nullable episode list item to an episode and forwards it downstream. Null passes
 * through as null, and any other item type throws IllegalArgumentException, which ends the
 * collection.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.FlowCollector

internal class EpisodeItemCollector(private val downstream: FlowCollector<NcsEpisode?>) :
    FlowCollector<NcsEpisodeListItem?> {

    override suspend fun emit(value: NcsEpisodeListItem?) {
        val casted: NcsEpisode? = value?.let { document ->
            if (document is NcsEpisode) {
                document
            } else {
                // Throws instead of emitting null, so downstream null still means only "no item".
                throw IllegalArgumentException(
                    "Requested document not of type: ${NcsEpisode::class.qualifiedName}"
                )
            }
        }
        downstream.emit(casted)
    }
}
