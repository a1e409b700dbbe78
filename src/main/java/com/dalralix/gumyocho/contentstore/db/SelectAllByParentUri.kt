package com.dalralix.gumyocho.contentstore.db

/**
 * Convenience data class to pass the columns returned by selectAllByParentUri from the database.
 */
public data class SelectAllByParentUri(
  public val ref: String,
  public val language: String?,
  public val fileSize: Long,
  public val media: String,
  public val width: Int?,
  public val height: Int?,
  public val duration: Long?,
  public val vectorized: Boolean?,
  public val downloadState: Int,
  public val episodeUri: String,
  public val assetRef: String,
)
