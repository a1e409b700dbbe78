/*
 * Maps a row of the list query, which holds ten of a record's fields, into T by position. Only
 * steps is decoded through an adapter.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.db.SqlCursor

internal class RunRecordQueriesSelectValueForListCursorMapper<out T : Any>(
  private val mapper: (
    localId: String,
    serverId: kotlin.Long?,
    serverVersion: String?,
    hasLocalChanges: kotlin.Boolean,
    firstMissionIdentifier: String,
    successfulChases: kotlin.Long,
    materials: kotlin.Long,
    supplies: kotlin.Long,
    counter4: kotlin.Long?,
    steps: Int?,
  ) -> T,
  private val queries: RunRecordQueries,
) : (SqlCursor) -> T {
  /**
   * Columns 5 to 7 are passed on as raw Long values with no adapter, matching the Long parameters
   * of mapper. A NULL in column 0 or in columns 3 to 7 throws at !!.
   */
  override fun invoke(cursor: SqlCursor): T {
    return mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getBoolean(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)?.let { queries.RunRecordAdapter.stepsAdapter.decode(it) }
    )
  }
}
