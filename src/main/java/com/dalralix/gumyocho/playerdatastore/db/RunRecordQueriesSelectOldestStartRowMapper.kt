/*
 * Wraps the nullable minUtc value in a SelectOldestStart, and a null minimum stays null.
 */
package com.dalralix.gumyocho.playerdatastore.db

internal object RunRecordQueriesSelectOldestStartRowMapper : (kotlin.Long?) ->
    com.dalralix.gumyocho.playerdatastore.db.SelectOldestStart {
  override fun invoke(minUtc: kotlin.Long?): SelectOldestStart = SelectOldestStart(
    minUtc
  )
}
