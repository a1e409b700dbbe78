/*
 * Fills parameter 0 of a prepared statement with the uri held by the wrapped query.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectByUriQueryBinder(
  private val query: TrainingPlanCollectionRecordQueries.SelectByUriQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, query.uri)
  }
}
