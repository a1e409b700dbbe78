/*
 * Holds one training-plan row, with supportedLanguages as an optional String and title, teaser,
 * summary and workouts as nullable byte arrays.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

data class TrainingPlanRecord(
    val uri: String,
    val hash: String,
    val revision: Int,
    val published_millis: Long,
    val updated_millis: Long,
    val supportedLanguages: String?,
    val title: ByteArray?,
    val banner: String,
    val teaser: ByteArray?,
    val summary: ByteArray?,
    val workouts: ByteArray?,
) {
  /**
   * Passes in the ColumnAdapter that maps revision between its Int property and its stored Long
   * form.
   */
  class Adapter(
    val revisionAdapter: ColumnAdapter<Int, Long>,
  )
}
