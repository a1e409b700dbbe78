/*
 * Links one episode uri to one asset reference string.
 */
package com.dalralix.gumyocho.contentstore.db

data class EpisodeAssetRecord(
    val episodeUri: String,
    val assetRef: String,
)
