/*
 * Captures one SelectByUriQuery and passes it, with each prepared statement received, to
 * SelectByUriQuery.lambda0.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * The query is fixed at construction, so every statement is handled against that same instance.
 */
class NewsRecordQueriesSelectByUriQueryLambda0(
  val query: NewsRecordQueries.SelectByUriQuery,
) : Function1<SqlPreparedStatement, Unit> {
  override operator fun invoke(p1: SqlPreparedStatement): Unit =
      NewsRecordQueries.SelectByUriQuery.lambda0(query, p1)
}
