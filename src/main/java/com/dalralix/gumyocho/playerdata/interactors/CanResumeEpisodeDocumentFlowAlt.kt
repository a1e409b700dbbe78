/*
 * Narrows a flow of general documents to an episode flow by sending every upstream document
 * through the checking collector.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsEpisode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CanResumeEpisodeDocumentFlowAlt(private val upstream: Flow<NcsDocument?>) : Flow<NcsEpisode?> {
	override suspend fun collect(collector: FlowCollector<NcsEpisode?>) {
		// A non-null, non-episode document ends this collection with IllegalArgumentException.
		upstream.collect(CanResumeEpisodeDocumentCollectorAlt(collector))
	}
}
