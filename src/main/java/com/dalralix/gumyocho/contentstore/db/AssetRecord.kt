package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

/**
 * A row of the content store catalogue, one per asset.
 *
 * [width], [height] and [downloadState] are read and written through the column adapters of
 * [Adapter].
 */
public data class AssetRecord(
  public val ref: String,
  public val language: String?,
  public val fileSize: Long,
  public val media: String,
  public val width: Int?,
  public val height: Int?,
  public val duration: Long?,
  public val vectorized: Boolean?,
  public val downloadState: Int,
) {
  /**
   * Adapters take only non-null Int and Long, so a null width or height never reaches them.
   */
  public class Adapter(
    public val widthAdapter: ColumnAdapter<Int, Long>,
    public val heightAdapter: ColumnAdapter<Int, Long>,
    public val downloadStateAdapter: ColumnAdapter<Int, Long>,
  )
}
