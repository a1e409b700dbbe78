/*
 * Forwards each document to the wrapped collector unchanged, after checking that any non-null one
 * is an NcsEpisode; nulls pass straight through.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsEpisode

import kotlinx.coroutines.flow.FlowCollector

internal class ClipDocumentCollector(private val downstream: FlowCollector<NcsDocument?>) :
    FlowCollector<NcsDocument?> {
    override suspend fun emit(value: NcsDocument?) {
        val emittedValue = value?.let {
            // Any other type throws IllegalArgumentException here, so downstream never receives it
            // and the collection fails.
            require(it is NcsEpisode) {
                "Requested document not of type: ${NcsEpisode::class.qualifiedName}"
            }
            it
        }

        downstream.emit(emittedValue)
    }
}
