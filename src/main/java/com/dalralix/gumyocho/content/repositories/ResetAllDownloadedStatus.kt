/*
 * Clears the downloaded status through a single query that takes no ids.
 */
package com.dalralix.gumyocho.content.repositories

internal fun AssetRepository.resetAllDownloadedStatus() {
    dbHelper.assetQueries.resetDownloadedStatus()
}
