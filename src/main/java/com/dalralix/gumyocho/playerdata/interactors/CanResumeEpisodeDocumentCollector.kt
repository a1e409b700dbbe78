/*
 * Checks each item from an episode-list flow, passing episodes and nulls unchanged to the wrapped
 * collector and throwing IllegalArgumentException for any other item type.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem

import kotlinx.coroutines.flow.FlowCollector

// Passes episodes and nulls downstream; any other item type is rejected.
internal class CanResumeEpisodeDocumentCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<@JvmSuppressWildcards NcsEpisodeListItem?> {
	override suspend fun emit(value: NcsEpisodeListItem?) {
		value
			?.apply {
				// The throwing chain sits on the right of the elvis, so it runs only when a
				// non-null item is not an episode.
				takeIf { it is NcsEpisode } ?: "Requested document not of type: ${NcsEpisode::class.qualifiedName}"
					.let(::IllegalArgumentException)
					.let { throw it }
			}
			.let {
				downstream.emit(it as T)
			}
	}
}
