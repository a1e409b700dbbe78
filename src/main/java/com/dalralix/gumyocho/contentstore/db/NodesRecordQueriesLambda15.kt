/*
 * A binder for a statement keyed by one uuid: invoke passes the captured uuid and the statement to
 * NodesRecordQueries.bindUuid.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

internal class NodesRecordQueriesLambda15(private val uuid: String) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    NodesRecordQueries.bindUuid(this.uuid, statement)
  }
}
