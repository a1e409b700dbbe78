/*
 * Binds the query's serverId to parameter index 0, the only value this binder sets on the
 * statement.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.db.SqlPreparedStatement

private class SelectServerValueBinder(
  private val `query`: RunRecordQueries.SelectServerValueQuery,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(0, query.serverId)
  }
}
