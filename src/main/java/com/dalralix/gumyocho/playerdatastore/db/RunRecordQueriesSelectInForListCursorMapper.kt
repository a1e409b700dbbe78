/*
 * Maps one row of the In list query to a caller-chosen type, reading ten columns by position
 * exactly as the all-rows list cursor mapper does.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function10

internal class RunRecordQueriesSelectInForListCursorMapper<T : Any>(
  private val mapper: Function10<kotlin.String, kotlin.Long?, kotlin.String?, kotlin.Boolean,
      kotlin.String, kotlin.Long, kotlin.Long, kotlin.Long, kotlin.Long?, kotlin.Int?, T>,
  private val queries: RunRecordQueries
) : Function1<SqlCursor, T> {
  /**
   * A NULL in column 0 or in columns 3 to 7 throws, while columns 1, 2 and 8 may be null; column 9
   * is decoded from Long to Int by stepsAdapter only when present.
   */
  override fun invoke(cursor: SqlCursor): T = mapper(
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
