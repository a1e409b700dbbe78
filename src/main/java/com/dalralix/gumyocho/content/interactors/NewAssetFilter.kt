/*
 * Picks the requested assets not already in the interactor's downloading set and claims them there
 * before returning them.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.models.content.Identifier

internal class NewAssetFilter(
    private val assetIds: Collection<Identifier.NcsAsset>,
    private val interactor: AudioAssetInteractor
) {
    // Returns the assets not yet being downloaded and marks them as downloading
    suspend fun execute(): Set<Identifier.NcsAsset> {
        // Duplicate ids collapse through toSet, e.g. [a, a, b] with b already downloading yields
        // {a}.
        val newAssets = buildList {
            for (assetId in assetIds) {
                if (!interactor.downloadingAssets.contains(assetId)) {
                    add(assetId)
                }
            }
        }.toSet()

        // Once claimed, later calls skip these ids until DownloadCleanupTask removes them.
        interactor.downloadingAssets.addAll(newAssets)
        return newAssets
    }
}
