/*
 * Holds one exercise row as an immutable value.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

data class ExerciseRecord(
  val uri: String,
  val hash: String,
  val revision: Int,
  val published_millis: Long,
  val updated_millis: Long,
  val title: String,
  val artwork: String,
  val body: String
) {
  /**
   * Converts revision between a stored Long column and the Int property.
   */
  class Adapter(
    val revisionAdapter: ColumnAdapter<Int, Long>
  )
}
