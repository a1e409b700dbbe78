/*
 * Acts as a cursor function: each SqlCursor is passed to a selectCurrent helper on
 * ScreenRecordQueries, together with the held twelve-argument function and queries instance, and
 * that result is returned.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

public class ScreenRecordQueriesExternalSyntheticLambda15(
  private val function: Function12<String, String, Int, Long, Long, String, String, String, String, Long, Long, ByteArray, Any>,
  private val queries: ScreenRecordQueries,
) : Function1<SqlCursor, Any> {
  public override fun invoke(p1: SqlCursor): Any =
      ScreenRecordQueries.`selectCurrent$lambda$6`(function, queries, p1)
}
