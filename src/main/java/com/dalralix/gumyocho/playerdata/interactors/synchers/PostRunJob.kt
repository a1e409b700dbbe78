/*
 * Posts a new local run to the server through the syncer under one semaphore permit and returns
 * the syncer's result as is.
 */
package com.dalralix.gumyocho.playerdata.interactors.synchers

import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

internal suspend fun postRunJob(
    semaphore: Semaphore,
    syncer: RunSyncer,
    action: LocalRunAction
): SyncResult<GycRunRecord> {
    semaphore.withPermit {
        // The action must be a Post, or the cast throws.
        return syncer.postNewRunToServer(
            localRun = (action as LocalRunAction.Post).localRun
        )
    }
}
