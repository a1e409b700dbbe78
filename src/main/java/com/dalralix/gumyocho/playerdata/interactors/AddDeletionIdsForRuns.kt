package com.dalralix.gumyocho.playerdata.interactors

// Queues the runs' server ids for deletion on sync, then removes the local records.
@Suppress("UNCHECKED_CAST")
internal suspend fun PlayerRunsInteractor.addDeletionIdsForRuns(localIdsSet: Set<String>) {
    val items = runRepository.getRunRecordsSyncItem(localIdsSet)
    val serverIds = items.mapNotNull { it.serverId }.toSet()
    // Skips the queue write when none of the runs has a server id.
    if (serverIds.isNotEmpty()) {
        runRepository.addDeletionServerIds(serverIds)
    }
    runRepository.deleteRecords(localIdsSet)
}
