/*
 * Holds one SelectByUriQuery and passes it, with each SqlPreparedStatement received, to that query
 * class's execute helper; the query's type argument is left as a star projection.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement
import com.dalralix.gumyocho.contentstore.db.ScreenRecordQueries.SelectByUriQuery

public class ScreenRecordQueriesSelectByUriQueryExternalSyntheticLambda0(
  private val query: SelectByUriQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(p1: SqlPreparedStatement): Unit = SelectByUriQuery.`execute$lambda$0$0`(
      query, p1)
}
