/*
 * Maps each sync state to a Boolean and emits true only when the state equals Syncing.
 */
package com.dalralix.gumyocho.playerdata.interactors

import kotlinx.coroutines.flow.FlowCollector

internal class SyncingStateCollector(
	private val collector: FlowCollector<Boolean>,
) : FlowCollector<ZombieLinkSyncState> {
	override suspend fun emit(value: ZombieLinkSyncState) {
		collector.emit(value == Syncing)
	}
}
