/*
 * Sends one run's share-username race preference to the server under one semaphore permit,
 * identified by both its local and server ids, and returns the syncer's result.
 */
package com.dalralix.gumyocho.playerdata.interactors.synchers

import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycRunRepository
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

internal suspend fun racePrefSyncJob(
    semaphore: Semaphore,
    syncer: RunSyncer,
    sync: GycRunRepository.RunRacePrefSync
): SyncResult<GycRunRecord> {
    semaphore.withPermit {
        // Returning from inside withPermit still frees the permit, because withPermit releases it
        // in a finally block.
        return syncer.postRunRacePreferencesToServer(
            localId = sync.localId,
            runId = sync.serverId,
            shareUsername = sync.shareUsername
        )
    }
}
