/*
 * Reads two non-null Long columns from a cursor row and passes them to the supplied mapper; a NULL
 * in either column throws.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.Function1

internal class RunRecordQueriesSelectForPaceCursorMapper<T : Any>(
  private val mapper: (kotlin.Long, kotlin.Long) -> T
) : Function1<SqlCursor, T> {
  override fun invoke(cursor: SqlCursor): T = mapper(
    cursor.getLong(0)!!,
    cursor.getLong(1)!!
  )
}
