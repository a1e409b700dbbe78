package com.dalralix.gumyocho.contentstore.db

/**
 * Convenience data class to pass the columns returned by selectDownloadedWithFileSize from the database.
 */
public data class SelectDownloadedWithFileSize(
  public val episodeUri: String,
  public val downloadState: Int,
  public val SUM: Long?,
)
