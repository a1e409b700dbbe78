/*
 * Deletes a local run's repository record while holding one permit of the given semaphore, then
 * reports success.
 */
package com.dalralix.gumyocho.playerdata.interactors.synchers

import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

internal suspend fun deleteLocalRunJob(
    semaphore: Semaphore,
    syncer: RunSyncer,
    action: LocalRunAction
): SyncResult.Success {
    semaphore.withPermit {
        // The action must be a Delete; any other subtype makes the cast throw ClassCastException.
        syncer.runRepository.deleteRecord(
            localId = (action as LocalRunAction.Delete).localRun.localId,
        )
        return SyncResult.Success
    }
}
