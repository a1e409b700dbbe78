/*
 * Deletes the stored file of every asset in the collection and ignores each result.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.Identifier

internal suspend fun AssetRepository.deleteAssetFilesOf(assetIds: Collection<Identifier.NcsAsset>) {
    assetIds.forEach { assetId ->
        deleteAssetFile(getDirectoryPathFor(assetId))
    }
}
