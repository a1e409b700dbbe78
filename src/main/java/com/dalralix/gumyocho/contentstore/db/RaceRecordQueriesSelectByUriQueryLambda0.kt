/*
 * Keeps one SelectByUriQuery and, when invoked, hands it together with the prepared statement to
 * SelectByUriQuery.bindUri, which does the binding.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

class RaceRecordQueriesSelectByUriQueryLambda0(
  val query: RaceRecordQueries.SelectByUriQuery,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement): Unit = RaceRecordQueries.SelectByUriQuery.bindUri(query, statement)
}
