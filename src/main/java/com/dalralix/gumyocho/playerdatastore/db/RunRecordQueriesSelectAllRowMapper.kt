/*
 * Builds a full RunRecord from eighteen column values, passing each one through unchanged and in
 * the same order as its parameters.
 */
package com.dalralix.gumyocho.playerdatastore.db

import kotlin.jvm.functions.Function18

internal object RunRecordQueriesSelectAllRowMapper : Function18<
        kotlin.String,
        kotlin.Long?,
        kotlin.String?,
        kotlin.Boolean,
        kotlin.String,
        kotlin.Int,
        kotlin.Int,
        kotlin.Int,
        kotlin.Long,
        kotlin.Long,
        kotlin.Long,
        kotlin.Long?,
        kotlin.Int?,
        kotlin.Double?,
        kotlin.Boolean?,
        kotlin.Boolean?,
        kotlin.ByteArray?,
        kotlin.ByteArray?,
        com.dalralix.gumyocho.playerdatastore.db.RunRecord> {
  /**
   * Beyond the list fields, this mapper also carries the three Int counts, totalTremor, the
   * usedSanitizer and usedMantra flags, and the two ByteArray? values hr and tremor. No decoding
   * happens here, so steps must already arrive as an Int?. Arguments reach the RunRecord
   * constructor by position only, so adding a column means changing the type list, this parameter
   * list and the constructor call together.
   */
  override fun invoke(
    localId: kotlin.String,
    timestampUtc: kotlin.Long?,
    timestampTimezone: kotlin.String?,
    completed: kotlin.Boolean,
    firstMissionIdentifier: kotlin.String,
    tappedCount: kotlin.Int,
    totalChainDepth: kotlin.Int,
    reactionFailCount: kotlin.Int,
    durationMs: kotlin.Long,
    cpuBustDurationMs: kotlin.Long,
    offsetDurationMs: kotlin.Long,
    lengthMode: kotlin.Long?,
    steps: kotlin.Int?,
    totalTremor: kotlin.Double?,
    usedSanitizer: kotlin.Boolean?,
    usedMantra: kotlin.Boolean?,
    hr: kotlin.ByteArray?,
    tremor: kotlin.ByteArray?,
  ): RunRecord = RunRecord(
    localId,
    timestampUtc,
    timestampTimezone,
    completed,
    firstMissionIdentifier,
    tappedCount,
    totalChainDepth,
    reactionFailCount,
    durationMs,
    cpuBustDurationMs,
    offsetDurationMs,
    lengthMode,
    steps,
    totalTremor,
    usedSanitizer,
    usedMantra,
    hr,
    tremor,
  )
}
