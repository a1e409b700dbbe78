/*
 * A binder tied to one SelectInQuery instance: invoke hands that query and the statement to its
 * static bindStatement.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectInQueryLambda0(private val query: NodesRecordQueries.SelectInQuery) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    NodesRecordQueries.SelectInQuery.bindStatement(this.query, statement)
  }
}
