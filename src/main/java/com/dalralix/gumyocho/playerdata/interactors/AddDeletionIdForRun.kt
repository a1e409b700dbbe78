package com.dalralix.gumyocho.playerdata.interactors

// Queues the run's server id for deletion on sync, then removes the local record.
@Suppress("UNCHECKED_CAST")
internal suspend fun PlayerRunsInteractor.addDeletionIdForRun(localId: String) {
    // The sync item is read before the record is deleted, or its server id would be lost.
    val item = runRepository.getRunRecordSyncItem(localId)
    item?.serverId?.let { runRepository.addDeletionServerIds(setOf(it)) }
    runRepository.deleteRecord(localId)
}
