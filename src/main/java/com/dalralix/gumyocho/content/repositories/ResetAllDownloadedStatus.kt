package com.dalralix.gumyocho.content.repositories

/**
 * This only clears the flag in the database; asset files stay on disk.
 */
fun AssetRepository.resetAllDownloadedStatus() {
    dbHelper.assetQueries.resetDownloadedStatus()
}
