/*
 * Matches the two other download rows field for field, but stays a separate type.
 */
package com.dalralix.gumyocho.contentstore.db

data class SelectDownloadedWithFileSizeInParentUri (
    val episodeUri: String,
    val language: String?,
    val downloadState: Int,
    val SUM: Long?
)
