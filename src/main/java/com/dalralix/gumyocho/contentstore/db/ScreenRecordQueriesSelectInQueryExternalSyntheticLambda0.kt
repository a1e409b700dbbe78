/*
 * Holds one SelectInQuery and passes it, with each SqlPreparedStatement received, to that query
 * class's execute helper; its type argument is a star projection.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement
import com.dalralix.gumyocho.contentstore.db.ScreenRecordQueries.SelectInQuery

public class ScreenRecordQueriesSelectInQueryExternalSyntheticLambda0(
  private val query: SelectInQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(p1: SqlPreparedStatement): Unit =
      SelectInQuery.`execute$lambda$0$0`(query, p1)
}
