/*
 * Binds a captured collection to a prepared statement by handing both to
 * RaceRecordQueries.bindCollection.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

class RaceRecordQueriesLambda3(
  val values: Collection<*>,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement): Unit = RaceRecordQueries.bindCollection(values, statement)
}
