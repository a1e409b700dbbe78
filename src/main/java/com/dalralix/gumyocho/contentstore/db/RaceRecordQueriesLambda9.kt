/*
 * Binds the single captured string to a prepared statement through RaceRecordQueries.bindString
 * each time it is invoked.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

class RaceRecordQueriesLambda9(
  val value: String,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement): Unit = RaceRecordQueries.bindString(value, statement)
}
