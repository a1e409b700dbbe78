/*
 * Passes each SqlCursor to a selectInQuery helper on ScreenRecordQueries and returns that result;
 * nothing is captured.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

public class ScreenRecordQueriesExternalSyntheticLambda2 : Function1<SqlCursor, Any> {
  public override fun invoke(p1: SqlCursor): Any =
      ScreenRecordQueries.`selectInQuery$lambda$1`(p1)
}
