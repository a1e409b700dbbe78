/*
 * Checks each document from a general document flow, passing null and episode values to the
 * wrapped collector and throwing IllegalArgumentException for any other document.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsEpisode

import kotlinx.coroutines.flow.FlowCollector

// Passes episodes and nulls downstream; any other document type is rejected.
internal class CanResumeEpisodeDocumentCollectorAlt<T>(
	private val downstream: FlowCollector<T>
) : FlowCollector<NcsDocument?> {
	override suspend fun emit(value: NcsDocument?) {
		value.apply {
			// The predicate is false for null and for episodes, so takeIf yields null and the
			// throwing chain is skipped for both.
			takeIf { this != null && this !is NcsEpisode }
				?.run { "Requested document not of type: ${NcsEpisode::class.qualifiedName}" }
				?.let(::IllegalArgumentException)
				?.let { throw it }
		}.let { downstream.emit(it as T) }
	}
}
