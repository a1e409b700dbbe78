/*
 * Builds a SelectAllForRacePrefUpdate from the id, duration and completed flag read by the
 * matching cursor mapper, keeping them in the same order.
 */
package com.dalralix.gumyocho.playerdatastore.db

internal object RunRecordQueriesSelectAllForRacePrefUpdateRowMapper : (kotlin.String, kotlin.Long,
     kotlin.Boolean) -> com.dalralix.gumyocho.playerdatastore.db.SelectAllForRacePrefUpdate {
  override fun invoke(
    localId: kotlin.String,
    durationMs: kotlin.Long,
    completed: kotlin.Boolean,
  ): SelectAllForRacePrefUpdate = SelectAllForRacePrefUpdate(
    localId,
    durationMs,
    completed
  )
}
