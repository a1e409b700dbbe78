/*
 * Wraps a flow of sync states so that each collect call collects the upstream afresh and yields
 * one SyncConflicts action per state, through a new SyncConflictsCollector.
 */
package com.dalralix.zombiesrunclient.appFeature

import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkSyncState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SyncConflictsFlow(
    private val upstream: Flow<ZombieLinkSyncState>
) : Flow<AppAction.SyncConflicts> {
    override suspend fun collect(collector: FlowCollector<AppAction.SyncConflicts>) {
        upstream.collect(SyncConflictsCollector(collector))
    }
}
