/*
 * Sets the download state for a collection of refs, storing the enum ordinal and updating distinct
 * refs in selectInMax-sized chunks.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.contentstore.selectInMax
import com.dalralix.gumyocho.models.content.NcsAssetDownloadState

internal suspend fun AssetRepository.updateDownloadStatus(
    refs: Collection<String>,
    downloadState: NcsAssetDownloadState,
) {
    refs.toSet().chunked(selectInMax).forEach {
        dbHelper.assetQueries.updateDownloadedByRefs(downloadState.ordinal, it)
    }
}
