/*
 * Holds one advert row as a value, where url and preRollClips are the only fields that may be
 * null.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

public data class AdvertRecord(
  public val uri: String,
  public val hash: String,
  public val revision: Int,
  public val published_millis: Long,
  public val updated_millis: Long,
  public val icon: String,
  public val title: String,
  public val caption: String,
  public val postRunCardMode: String,
  public val url: String?,
  public val preRollClips: String?,
) {
  /**
   * Bundles the SQLDelight column adapter that turns the stored Long revision into an Int and
   * back.
   */
  public class Adapter(
    public val revisionAdapter: ColumnAdapter<Int, Long>,
  )
}
