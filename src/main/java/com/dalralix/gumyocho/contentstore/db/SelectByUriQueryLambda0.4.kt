/*
 * A binder tied to one SelectByUriQuery instance: invoke hands that query and the statement to its
 * static bindStatement.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectByUriQueryLambda0(private val query: NodesRecordQueries.SelectByUriQuery) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    NodesRecordQueries.SelectByUriQuery.bindStatement(this.query, statement)
  }
}
