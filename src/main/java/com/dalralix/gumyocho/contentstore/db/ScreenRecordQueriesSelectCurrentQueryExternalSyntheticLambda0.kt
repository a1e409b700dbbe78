/*
 * Holds one SelectCurrentQuery and passes it, with each SqlPreparedStatement received, to that
 * query class's execute helper; the query's type argument is left as a star projection.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement
import com.dalralix.gumyocho.contentstore.db.ScreenRecordQueries.SelectCurrentQuery

public class ScreenRecordQueriesSelectCurrentQueryExternalSyntheticLambda0(
  private val query: SelectCurrentQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(p1: SqlPreparedStatement): Unit =
      SelectCurrentQuery.`execute$lambda$0$0`(query, p1)
}
