/*
 * Holds one IntervalTrainingRecord row; activities may be null.
 */
package com.dalralix.gumyocho.playerdatastore.db

data class IntervalTrainingRecord(
  val recordIdentifier: Long,
  val name: String,
  val activities: ByteArray?,
)
