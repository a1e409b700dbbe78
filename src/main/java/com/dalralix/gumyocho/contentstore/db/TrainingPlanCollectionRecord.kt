/*
 * Holds one training-plan collection row, with its plans kept in a single String and its title and
 * captions as nullable byte arrays.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

data class TrainingPlanCollectionRecord(
    val uri: String,
    val hash: String,
    val revision: Int,
    val published_millis: Long,
    val updated_millis: Long,
    val title: ByteArray?,
    val caption: ByteArray?,
    val detailedCaption: ByteArray?,
    val associatedColor: String,
    val icon: String,
    val banner: String,
    val plans: String,
) {
  /**
   * Wraps the ColumnAdapter that encodes the Int revision as a Long for storage and decodes it
   * back on reads.
   */
  class Adapter(
    val revisionAdapter: ColumnAdapter<Int, Long>,
  )
}
