/*
 * Holds one SelectCurrentBrandQuery and passes it, with each SqlPreparedStatement received, to
 * that query class's execute helper; the query's type argument is left as a star projection.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement
import com.dalralix.gumyocho.contentstore.db.ScreenRecordQueries.SelectCurrentBrandQuery

public class ScreenRecordQueriesSelectCurrentBrandQueryExternalSyntheticLambda0(
  private val query: SelectCurrentBrandQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(p1: SqlPreparedStatement): Unit =
      SelectCurrentBrandQuery.`execute$lambda$0$0`(query, p1)
}
