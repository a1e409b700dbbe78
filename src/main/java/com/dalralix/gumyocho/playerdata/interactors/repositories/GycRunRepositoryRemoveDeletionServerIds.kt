/*
 * Drops the given server ids from the stored set of run server ids pending deletion, kept under
 * the "PlayerRuns"/"idsToDelete" key-value entry.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

import kotlinx.serialization.encodeToString

internal class GycRunRepositoryRemoveDeletionServerIds(
    private val repository: GycRunRepository,
    private val serverIds: Set<Long>
) {

    suspend operator fun invoke() {
        // Set difference: ids not currently pending are ignored. For example, pending {1, 2, 3}
        // minus {2, 4} leaves {1, 3}.
        val newDeletionRunIds = repository.getRunServerIdsToDelete().subtract(serverIds)

        // An empty remainder removes the entry entirely instead of storing an empty set.
        if (newDeletionRunIds.isEmpty()) {
            repository.keyValueRepository.removeValue("PlayerRuns", "idsToDelete")
        } else {
            // The remaining ids are stored as the string produced by repository.json.
            repository.keyValueRepository.setValue(
                "PlayerRuns",
                "idsToDelete",
                newDeletionRunIds
            ) { repository.json.encodeToString(it) }
        }
    }
}
