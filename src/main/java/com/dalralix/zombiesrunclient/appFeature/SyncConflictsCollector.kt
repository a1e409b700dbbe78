/*
 * Adapts a collector of SyncConflicts actions to accept sync states: every state becomes one
 * action, holding the base and trophy cabinet conflicts only when the state is a Failure.
 */
package com.dalralix.zombiesrunclient.appFeature

import com.dalralix.gumyocho.playerdata.interactors.Failure
import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkSyncState
import kotlinx.coroutines.flow.FlowCollector

internal class SyncConflictsCollector(
    private val collector: FlowCollector<AppAction.SyncConflicts>
) : FlowCollector<ZombieLinkSyncState> {

    override suspend fun emit(value: ZombieLinkSyncState) {
        collector.emit(
            AppAction.SyncConflicts(
                (value as? Failure)?.baseConflict,
                (value as? Failure)?.trophyCabinetConflict,
            )
        )
    }
}
