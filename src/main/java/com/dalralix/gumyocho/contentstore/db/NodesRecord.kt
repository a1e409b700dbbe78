/*
 * Holds one stored node row as an immutable value, with its binary payloads kept as raw ByteArray.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

public data class NodesRecord(
  public val uri: String,
  public val hash: String,
  public val revision: Int,
  public val published_millis: Long,
  public val updated_millis: Long,
  public val brand: String?,
  public val uuid_value: String,
  public val screenNode: ByteArray?,
  public val nodes: ByteArray?,
) {
  /**
   * Carries the ColumnAdapter that converts revision between its stored Long and the Int field.
   */
  public class Adapter(
    public val revisionAdapter: ColumnAdapter<Int, Long>,
  )
}
