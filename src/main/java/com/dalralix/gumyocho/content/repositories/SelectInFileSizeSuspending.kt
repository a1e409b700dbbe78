/*
 * Sums stored file sizes over a URI set, querying chunks of selectInMax and counting null or
 * missing results as 0.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.contentstore.selectInMax

internal suspend fun AssetRepository.selectInFileSizeSuspending(uriSet: Set<String>): Long {
    return uriSet.chunked(selectInMax).sumOf { uriList ->
        dbHelper.assetQueries
            .selectFileSizeIn(uriList) { it ?: 0L }
            .executeAsOneOrNull()
            ?: 0L
    }
}
