/*
 * Builds a RunRecordForSync from the id, the nullable UTC timestamp and timezone, and the
 * completed flag supplied by the sync cursor mapper, keeping their order.
 */
package com.dalralix.gumyocho.playerdatastore.db

internal object RunRecordQueriesSelectAllForSyncRowMapper : (kotlin.String, kotlin.Long?,
     kotlin.String?, kotlin.Boolean) ->
    com.dalralix.gumyocho.playerdatastore.db.RunRecordForSync {
  override fun invoke(
    localId: kotlin.String,
    timestampUtc: kotlin.Long?,
    timestampTimezone: kotlin.String?,
    completed: kotlin.Boolean,
  ): RunRecordForSync = RunRecordForSync(
    localId,
    timestampUtc,
    timestampTimezone,
    completed
  )
}
