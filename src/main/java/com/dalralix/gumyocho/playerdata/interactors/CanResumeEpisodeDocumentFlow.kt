/*
 * Narrows an episode-list flow to an episode flow by sending every upstream item through the
 * checking collector, so a non-episode item fails the collection.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CanResumeEpisodeDocumentFlow(private val upstream: Flow<@JvmSuppressWildcards NcsEpisodeListItem?>) : Flow<@JvmSuppressWildcards NcsEpisode?> {
	override suspend fun collect(collector: FlowCollector<@JvmSuppressWildcards NcsEpisode?>) {
		// A new checking collector wraps the caller's collector on each collect call, so nothing
		// is shared between collections.
		upstream.collect(CanResumeEpisodeDocumentCollector(collector))
	}
}
