/*
 * Holds a text value and, on each call, passes it with the given SqlPreparedStatement to a
 * selectInQuery helper on ScreenRecordQueries.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class ScreenRecordQueriesExternalSyntheticLambda0(
  private val text: String,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(p1: SqlPreparedStatement): Unit =
      ScreenRecordQueries.`selectInQuery$lambda$3`(text, p1)
}
