/*
 * Captures a uri at construction and hands it, with each prepared statement received, to
 * NewsRecordQueries.lambda2.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

class NewsRecordQueriesLambda2(
  val uri: String,
) : Function1<SqlPreparedStatement, Unit> {
  override operator fun invoke(p1: SqlPreparedStatement): Unit = NewsRecordQueries.lambda2(uri, p1)
}
