/*
 * Narrows a stream of generic documents to episode list items and forwards each one to the wrapped
 * collector. Any other document type stops the stream with an error.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem

import kotlinx.coroutines.flow.FlowCollector

class WorkoutClientMissionEventsDocumentCollector(private val collector: FlowCollector<NcsEpisodeListItem?>) :
        FlowCollector<NcsDocument?> {

    override suspend fun emit(value: NcsDocument?) {
        // A null document passes through as null. A non-null one must be an NcsEpisodeListItem, or
        // emit throws IllegalArgumentException and ends the collection.
        val document = value?.run {
            if (this !is NcsEpisodeListItem) {
                throw IllegalArgumentException(
                        "Requested document not of type: ${NcsEpisodeListItem::class.qualifiedName}"
                )
            }

            this
        }

        collector.emit(document)
    }
}
