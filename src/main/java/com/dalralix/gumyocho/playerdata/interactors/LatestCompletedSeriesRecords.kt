/*
 * Streams the repository's last completed series records for the given count into the collector,
 * passing the flow through sampleWithInitial with syncingSamplePeriod only while syncing.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.coroutines.sampleWithInitial
import com.dalralix.gumyocho.playerdata.syncingSamplePeriod
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun ProgressInteractor.emitLatestCompletedSeriesRecords(collector: FlowCollector<Any?>, syncing: Boolean, count: Int) {
	// emitAll keeps collecting until the chosen flow completes or is cancelled.
	collector.emitAll(
		if (syncing) seriesProgressRepository.getLastCompletedRecordsFlow(count).sampleWithInitial(syncingSamplePeriod)
		else seriesProgressRepository.getLastCompletedRecordsFlow(count)
	)
}
