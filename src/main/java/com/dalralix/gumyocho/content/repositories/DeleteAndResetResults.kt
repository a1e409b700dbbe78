/*
 * Deletes the stored file of each asset in turn and returns one Boolean per id, in the same order
 * as the input ids.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.Identifier

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal suspend fun AssetRepository.deleteAndResetResults(
    scope: CoroutineScope,
    assetIds: List<Identifier.NcsAsset>
): List<Boolean> {
    // The scope's cancellation is checked before each id, so a cancelled scope throws before the
    // next file is touched.
    return assetIds.map { assetId ->
        scope.ensureActive()
        val fileUri = getDirectoryPathFor(assetId)
        deleteAssetFile(fileUri)
    }
}
