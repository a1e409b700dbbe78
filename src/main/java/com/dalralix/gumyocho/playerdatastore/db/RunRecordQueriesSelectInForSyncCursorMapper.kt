/*
 * Maps a row of the In sync query, made of four positional columns, to a caller-chosen type
 * through the supplied mapper.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.Function1

internal class RunRecordQueriesSelectInForSyncCursorMapper<T : Any>(
  private val mapper: (kotlin.String, kotlin.Long?, kotlin.String?, kotlin.Boolean) -> T
) : Function1<SqlCursor, T> {
  /**
   * Columns 1 and 2 pass a NULL through as null, while a NULL in column 0 or 3 throws at its
   * assertion.
   */
  override fun invoke(cursor: SqlCursor): T = mapper(
    cursor.getString(0)!!,
    cursor.getLong(1),
    cursor.getString(2),
    cursor.getBoolean(3)!!
  )
}
