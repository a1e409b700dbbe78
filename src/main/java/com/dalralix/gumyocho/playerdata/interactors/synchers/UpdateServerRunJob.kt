/*
 * Sends a local run's metrics update to the server through the syncer under one semaphore permit
 * and returns its result.
 */
package com.dalralix.gumyocho.playerdata.interactors.synchers

import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

internal suspend fun updateServerRunJob(
    semaphore: Semaphore,
    syncer: RunSyncer,
    action: LocalRunAction
): SyncResult<GycRunRecord> {
    semaphore.withPermit {
        // Requires an UpdateServer action; any other subtype throws ClassCastException.
        return syncer.postMetricsUpdateToServer(
            localRun = (action as LocalRunAction.UpdateServer).localRun
        )
    }
}
