/*
 * Deletes one server run through RunSyncer while holding a permit from the shared Semaphore, which
 * the finally block releases even if the call throws.
 */
package com.dalralix.gumyocho.playerdata.interactors.synchers

import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import kotlinx.coroutines.sync.Semaphore

internal class DeleteRemoteRunJob(
    private val semaphore: Semaphore,
    private val syncer: RunSyncer,
    private val serverId: Long
) {
    suspend fun run(): SyncResult<GycRunRecord> {
        semaphore.acquire()
        try {
            return syncer.deleteRemoteRun(serverId)
        } finally {
            semaphore.release()
        }
    }
}
