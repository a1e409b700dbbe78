/*
 * Clears the downloaded status for the given assets, batching the ids so no query takes more than
 * selectInMax of them.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.contentstore.selectInMax
import com.dalralix.gumyocho.models.content.Identifier

internal fun AssetRepository.resetDownloadedStatusInChunks(assetIds: List<Identifier.NcsAsset>) {
    // The last batch may be smaller than the others. An empty list runs no query.
    assetIds.chunked(selectInMax).forEach { assetIdsChunk ->
        dbHelper.assetQueries.resetDownloadedStatusIn(assetIdsChunk.map { it.ref })
    }
}
