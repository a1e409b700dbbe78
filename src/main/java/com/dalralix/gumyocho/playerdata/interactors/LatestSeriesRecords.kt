/*
 * Streams the repository's last played series records for the given count into the collector,
 * sampled through sampleWithInitial with syncingSamplePeriod only while syncing and passed on
 * unchanged otherwise.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.coroutines.sampleWithInitial
import com.dalralix.gumyocho.playerdata.syncingSamplePeriod
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun ProgressInteractor.emitLatestSeriesRecords(collector: FlowCollector<Any?>, syncing: Boolean, count: Int) {
	// This call returns only after the selected flow completes or is cancelled.
	collector.emitAll(
		if (syncing) seriesProgressRepository.getLastPlayedRecordsFlow(count).sampleWithInitial(syncingSamplePeriod)
		else seriesProgressRepository.getLastPlayedRecordsFlow(count)
	)
}
