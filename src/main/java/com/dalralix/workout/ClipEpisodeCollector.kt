/*
 * Accepts episode list items but hands them downstream as documents; only null or an item that is
 * an NcsEpisode gets through, and any other item throws IllegalArgumentException.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem

import kotlinx.coroutines.flow.FlowCollector

internal class ClipEpisodeCollector(private val downstream: FlowCollector<NcsDocument?>) :
    FlowCollector<NcsEpisodeListItem?> {
    override suspend fun emit(value: NcsEpisodeListItem?) {
        // The declared document type works because require smart-casts the item to NcsEpisode for
        // the rest of this block.
        val emittedValue: NcsDocument? = value?.let {
            require(it is NcsEpisode) {
                "Requested document not of type: ${NcsEpisode::class.qualifiedName}"
            }
            it
        }

        downstream.emit(emittedValue)
    }
}
