/*
 * A binder for a statement over a collection of ids. Invoke passes the captured collection, by
 * reference, and the statement to NodesRecordQueries.bindIds.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

internal class NodesRecordQueriesLambda7(private val ids: Collection<Any>) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    NodesRecordQueries.bindIds(this.ids, statement)
  }
}
