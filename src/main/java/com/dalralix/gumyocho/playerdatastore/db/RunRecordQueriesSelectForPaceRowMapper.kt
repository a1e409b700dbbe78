/*
 * Builds a SelectForPace from lengthMode and durationMs, where lengthMode is non-null here, unlike
 * in the list mappers.
 */
package com.dalralix.gumyocho.playerdatastore.db

internal object RunRecordQueriesSelectForPaceRowMapper : (kotlin.Long, kotlin.Long) ->
    com.dalralix.gumyocho.playerdatastore.db.SelectForPace {
  override fun invoke(
    lengthMode: kotlin.Long,
    durationMs: kotlin.Long,
  ): SelectForPace = SelectForPace(
    lengthMode,
    durationMs
  )
}
