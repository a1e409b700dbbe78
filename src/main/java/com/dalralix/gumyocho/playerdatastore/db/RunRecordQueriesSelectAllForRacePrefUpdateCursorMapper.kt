/*
 * Reads three columns from a cursor row by position, as a string, a long and a boolean, and passes
 * them to the supplied mapper.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.Function1

internal class RunRecordQueriesSelectAllForRacePrefUpdateCursorMapper<T : Any>(
  private val mapper: (kotlin.String, kotlin.Long, kotlin.Boolean) -> T
) : Function1<SqlCursor, T> {
  /**
   * Every column is asserted non-null, so a NULL in any of them throws.
   */
  override fun invoke(cursor: SqlCursor): T = mapper(
    cursor.getString(0)!!,
    cursor.getLong(1)!!,
    cursor.getBoolean(2)!!
  )
}
