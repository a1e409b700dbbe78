/*
 * Loads assets for the given URIs, querying deduplicated URIs in selectInMax-sized chunks and
 * concatenating each chunk's rows.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.content.ncs.mappers.assetMapper
import com.dalralix.gumyocho.contentstore.selectInMax
import com.dalralix.gumyocho.models.content.NcsAsset

internal suspend fun AssetRepository.selectInSuspending(
    uris: Collection<String>
): List<NcsAsset> {
    // Deduplication keeps a repeated URI from being queried in two chunks.
    return uris.toSet()
        .chunked(selectInMax)
        .map { uriList ->
            dbHelper.assetQueries
                .selectIn(uriList, mapper = assetMapper)
                .executeAsList()
        }
        .flatten()
}
