/*
 * Binds each of the query's refs at its zero-based position in iteration order, filling one
 * placeholder per ref.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class SelectFileSizeInBinder(
  private val `query`: AssetRecordQueries.SelectFileSizeInQuery,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    query.refs.forEachIndexed { index, value ->
      statement.bindString(index, value)
    }
  }
}
