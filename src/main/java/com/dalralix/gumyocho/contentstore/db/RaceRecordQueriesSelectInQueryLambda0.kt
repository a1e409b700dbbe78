/*
 * Keeps one SelectInQuery and, when invoked, passes it with the prepared statement to
 * SelectInQuery.bindIn, which does the binding.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

class RaceRecordQueriesSelectInQueryLambda0(
  val query: RaceRecordQueries.SelectInQuery,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement): Unit = RaceRecordQueries.SelectInQuery.bindIn(query, statement)
}
