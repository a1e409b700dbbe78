/*
 * Holds one named frequency-table row with supply frequencies as a nullable byte blob;
 * revisionAdapter maps the Int revision to a stored Long.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

data class ItemFrequencyTableRecord(
  val uri: String,
  val hash: String,
  val revision: Int,
  val published_millis: Long,
  val updated_millis: Long,
  val name: String,
  val supplyFrequencies: ByteArray?
) {
  class Adapter(
    val revisionAdapter: ColumnAdapter<Int, Long>
  )
}
