/*
 * Row per episode: URI, optional language, download state and a nullable Long sum.
 */
package com.dalralix.gumyocho.contentstore.db

data class SelectDownloadedWithFileSizeByParentLanguage (
    val episodeUri: String,
    val language: String?,
    val downloadState: Int,
    val SUM: Long?
)
