/*
 * Same columns as the by-language row; SUM is null when no non-null values were summed.
 */
package com.dalralix.gumyocho.contentstore.db

data class SelectDownloadedWithFileSizeByParentUri (
    val episodeUri: String,
    val language: String?,
    val downloadState: Int,
    val SUM: Long?
)
