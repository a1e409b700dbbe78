/*
 * Maps a single cursor column, read as a nullable Long so that a NULL passes through, to a
 * caller-chosen type.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.Function1

internal class RunRecordQueriesSelectOldestStartCursorMapper<T : Any>(
  private val mapper: (kotlin.Long?) -> T
) : Function1<SqlCursor, T> {
  override fun invoke(cursor: SqlCursor): T = mapper(
    cursor.getLong(0)
  )
}
