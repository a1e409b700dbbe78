/*
 * Hands an action's remote run to the syncer's fetchRunAndUpdate under one semaphore permit and
 * returns its result.
 */
package com.dalralix.gumyocho.playerdata.interactors.synchers

import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

internal suspend fun updateLocalRunJob(
    semaphore: Semaphore,
    syncer: RunSyncer,
    action: LocalRunAction
): SyncResult<GycRunRecord> {
    semaphore.withPermit {
        // Only an UpdateLocal action passes the cast; any other subtype throws ClassCastException.
        return syncer.fetchRunAndUpdate(
            remoteRun = (action as LocalRunAction.UpdateLocal).remoteRun
        )
    }
}
