/*
 * A binder tied to one SelectByUUIDQuery instance: invoke hands that query and the statement to
 * its static bindStatement.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectByUUIDQueryLambda0(private val query: NodesRecordQueries.SelectByUUIDQuery) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    NodesRecordQueries.SelectByUUIDQuery.bindStatement(this.query, statement)
  }
}
