/*
 * Narrows each nullable document it receives to an episode and forwards it downstream. Null passes
 * through unchanged, while a document of any other type throws IllegalArgumentException from emit,
 * which ends collection of the upstream flow.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsEpisode
import kotlinx.coroutines.flow.FlowCollector

internal class DocumentEpisodeCollector(private val downstream: FlowCollector<NcsEpisode?>) :
    FlowCollector<NcsDocument?> {
    override suspend fun emit(value: NcsDocument?) {
        val casted: NcsEpisode? = value?.let { document ->
            if (document is NcsEpisode) {
                document
            } else {
                // Fails rather than emitting null, so downstream null still means only "no
                // document".
                throw IllegalArgumentException(
                    "Requested document not of type: ${NcsEpisode::class.qualifiedName}"
                )
            }
        }
        downstream.emit(casted)
    }
}
