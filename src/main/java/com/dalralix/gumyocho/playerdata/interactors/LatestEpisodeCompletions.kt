/*
 * Streams every episode completion from the repository into the collector, passing the flow
 * through sampleWithInitial with syncingSamplePeriod only while syncing; unlike the series
 * variants, it takes no count.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.coroutines.sampleWithInitial
import com.dalralix.gumyocho.playerdata.syncingSamplePeriod
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun ProgressInteractor.emitLatestEpisodeCompletions(collector: FlowCollector<Any?>, syncing: Boolean) {
	// emitAll keeps collecting until the chosen flow completes or is cancelled.
	collector.emitAll(
		if (syncing) episodeProgressRepository.getAllCompletionsFlow().sampleWithInitial(syncingSamplePeriod)
		else episodeProgressRepository.getAllCompletionsFlow()
	)
}
