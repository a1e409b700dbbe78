/*
 * Holds a collection of values and, for each SqlPreparedStatement it receives, passes both to a
 * selectInQuery helper on ScreenRecordQueries.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class ScreenRecordQueriesExternalSyntheticLambda12(
  private val values: Collection<*>,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(p1: SqlPreparedStatement): Unit =
      ScreenRecordQueries.`selectInQuery$lambda$2`(values, p1)
}
