/*
 * Cleans up after a download by pruning the interactor's job map and releasing the given asset
 * ids; each change runs inside the interactor's context for that structure.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.models.content.Identifier

import kotlinx.coroutines.withContext

internal class DownloadCleanupTask(
    private val interactor: AudioAssetInteractor,
    private val filteredAssetIds: Set<Identifier.NcsAsset>
) {
    suspend fun execute() {
        // Keep only documents that still have at least one active download job
        withContext(interactor.downloadingJobsContext) {
            // A new map is assigned rather than edited in place; a document whose jobs are all
            // finished or cancelled loses its entry.
            interactor.downloadingJobsState.value = interactor.downloadingJobsState.value
                .filterValues { it.isNotEmpty() && it.any { it.isActive } }
        }

        withContext(interactor.downloadingAssetsContext) {
            // Once removed, these assets count as new again for NewAssetFilter on a later request.
            interactor.downloadingAssets.removeAll(filteredAssetIds)
        }
    }
}
