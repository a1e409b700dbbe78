/*
 * Binds each of the query's localIds to indexes 0, 1, 2 and so on, in list order. An empty list
 * binds nothing.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.db.SqlPreparedStatement

private class SelectInForSyncBinder(
  private val `query`: RunRecordQueries.SelectInForSyncQuery,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    query.localIds.forEachIndexed { i, localId ->
      statement.bindString(i, localId)
    }
  }
}
