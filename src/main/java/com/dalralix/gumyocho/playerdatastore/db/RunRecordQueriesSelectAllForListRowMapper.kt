/*
 * Builds a RunRecordForList from the ten values read by a list cursor mapper, passing each one
 * straight through in the same order.
 */
package com.dalralix.gumyocho.playerdatastore.db

import kotlin.jvm.functions.Function10

internal object RunRecordQueriesSelectAllForListRowMapper : Function10<kotlin.String,
    kotlin.Long?, kotlin.String?, kotlin.Boolean, kotlin.String, kotlin.Long, kotlin.Long,
    kotlin.Long, kotlin.Long?, kotlin.Int?, com.dalralix.gumyocho.playerdatastore.db.RunRecordForList> {
  /**
   * The arguments reach the constructor by position alone, and durationMs, cpuBustDurationMs and
   * offsetDurationMs all share the type Long, so reordering them here or in the constructor call
   * would not be caught by the types.
   */
  override fun invoke(
    localId: kotlin.String,
    timestampUtc: kotlin.Long?,
    timestampTimezone: kotlin.String?,
    completed: kotlin.Boolean,
    firstMissionIdentifier: kotlin.String,
    durationMs: kotlin.Long,
    cpuBustDurationMs: kotlin.Long,
    offsetDurationMs: kotlin.Long,
    lengthMode: kotlin.Long?,
    steps: kotlin.Int?,
  ): RunRecordForList = RunRecordForList(
    localId,
    timestampUtc,
    timestampTimezone,
    completed,
    firstMissionIdentifier,
    durationMs,
    cpuBustDurationMs,
    offsetDurationMs,
    lengthMode,
    steps,
  )
}
