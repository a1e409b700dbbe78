/*
 * A binder tied to one SelectByBrandForListQuery instance: invoke hands that query and the
 * statement to its static bindStatement.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectByBrandForListQueryLambda0(private val query: NodesRecordQueries.SelectByBrandForListQuery) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    NodesRecordQueries.SelectByBrandForListQuery.bindStatement(this.query, statement)
  }
}
