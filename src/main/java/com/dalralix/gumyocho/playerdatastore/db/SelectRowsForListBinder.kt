/*
 * Binds the query's limit to parameter 0 and its offset to parameter 1. For example, limit 20 with
 * offset 40 binds 20 and then 40.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.db.SqlPreparedStatement

private class SelectRowsForListBinder(
  private val `query`: RunRecordQueries.SelectRowsForListQuery,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
      statement.bindLong(0, query.limit)
      statement.bindLong(1, query.offset)
  }
}
