package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.NcsAssetDownloadState

internal suspend fun AssetRepository.updateDownloadStatus(
    refs: Collection<String>,
    downloadState: NcsAssetDownloadState,
) {
    refs.toSet().chunked(200).forEach {
        // The state is stored as its ordinal, so reordering NcsAssetDownloadState changes what
        // saved rows mean.
        dbHelper.assetQueries.updateDownloadedByRefs(downloadState.ordinal, it)
    }
}
