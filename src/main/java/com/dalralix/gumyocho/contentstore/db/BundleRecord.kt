/*
 * Holds one bundle row as an immutable value, with two sequence numbers stored as Long and exposed
 * as Int; patches_sequence_number may be null.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

public data class BundleRecord(
  public val hash: String,
  public val date_millis: Long,
  public val sequence_number: Int,
  public val patches_sequence_number: Int?,
) {
  /**
   * Each adapter maps one Long column onto its matching Int field.
   */
  public class Adapter(
    public val sequence_numberAdapter: ColumnAdapter<Int, Long>,
    public val patches_sequence_numberAdapter: ColumnAdapter<Int, Long>,
  )
}
