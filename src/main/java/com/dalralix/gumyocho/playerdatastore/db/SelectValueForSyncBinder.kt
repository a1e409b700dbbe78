/*
 * Binds the query's localId to parameter index 0, the only value this binder sets on the
 * statement.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.db.SqlPreparedStatement

private class SelectValueForSyncBinder(
  private val `query`: RunRecordQueries.SelectValueForSyncQuery,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, query.localId)
  }
}
