/*
 * Turns a sync-state flow into a Boolean flow; each collection collects upstream anew and maps
 * states through SyncingStateCollector.
 */
package com.dalralix.gumyocho.playerdata.interactors

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ZombieLinkInteractorSyncingFlow(
	private val upstream: Flow<ZombieLinkSyncState>,
) : Flow<Boolean> {
	override suspend fun collect(collector: FlowCollector<Boolean>) {
		upstream.collect(SyncingStateCollector(collector))
	}
}
