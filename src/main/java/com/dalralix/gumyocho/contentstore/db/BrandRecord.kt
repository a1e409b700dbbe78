/*
 * Holds one brand row as an immutable value; the nested Adapter converts the revision column
 * between its stored Long and the Int field.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

public data class BrandRecord(
  public val uri: String,
  public val hash: String,
  public val revision: Int,
  public val published_millis: Long,
  public val updated_millis: Long,
  public val name: kotlin.ByteArray?,
  public val banner: String,
  public val icon: String,
) {
  /**
   * Only revision needs conversion, because the other columns already match their Kotlin types.
   */
  public class Adapter(
    public val revisionAdapter: ColumnAdapter<Int, Long>,
  )
}
