/*
 * Narrows each nullable content document to an NcsEpisode, letting null through and failing on any
 * other non-null document type.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsEpisode
import kotlinx.coroutines.flow.FlowCollector

class NcsDocumentEpisodeCollector(
    private val downstream: FlowCollector<NcsEpisode?>
) : FlowCollector<NcsDocument?> {

    override suspend fun emit(value: NcsDocument?) {
        val document: NcsEpisode? = if (value != null) {
            // Any NcsDocument that is not an NcsEpisode throws IllegalArgumentException naming
            // NcsEpisode, which stops the upstream collection.
            if (value !is NcsEpisode) {
                throw IllegalArgumentException("Requested document not of type: ${NcsEpisode::class.qualifiedName}")
            }
            value
        } else {
            null
        }

        downstream.emit(document)
    }
}
