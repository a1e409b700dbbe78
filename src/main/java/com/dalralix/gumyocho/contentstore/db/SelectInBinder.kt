/*
 * Binds the query's refs one per parameter, with each index matching its iteration position; with
 * no refs, nothing is bound.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class SelectInBinder(
  private val `query`: AssetRecordQueries.SelectInQuery,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    query.refs.forEachIndexed { index, value ->
      statement.bindString(index, value)
    }
  }
}
