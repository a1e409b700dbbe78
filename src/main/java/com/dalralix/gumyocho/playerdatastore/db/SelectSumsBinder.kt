/*
 * Binds the query's startedMin to parameter 0 and its startedMax to parameter 1. Swapping the two
 * lines would give each placeholder the other bound.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.db.SqlPreparedStatement

private class SelectSumsBinder(
  private val `query`: RunRecordQueries.SelectSumsQuery,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
      statement.bindLong(0, query.startedMin)
      statement.bindLong(1, query.startedMax)
  }
}
