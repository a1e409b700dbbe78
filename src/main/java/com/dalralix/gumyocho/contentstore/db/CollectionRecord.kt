/*
 * Holds one collection row as an immutable value, with nullable byte blobs for its text and
 * entries and an optional banner reference.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

public data class CollectionRecord(
  public val uri: String,
  public val hash: String,
  public val revision: Int,
  public val published_millis: Long,
  public val updated_millis: Long,
  public val title: ByteArray?,
  public val subtitle: ByteArray?,
  public val introduction: ByteArray?,
  public val bannerRef: String?,
  public val entries: ByteArray?,
) {
  /**
   * Only revision is converted between the Kotlin Int property and the stored Long.
   */
  public class Adapter(
    public val revisionAdapter: ColumnAdapter<Int, Long>,
  )
}
