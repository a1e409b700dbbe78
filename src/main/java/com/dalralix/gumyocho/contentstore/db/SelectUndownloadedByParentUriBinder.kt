/*
 * Sets parameter 0 to the query's uri and parameter 1 to its language, the same layout as
 * SelectRefsByParentLanguageBinder.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class SelectUndownloadedByParentUriBinder(
  private val `query`: AssetRecordQueries.SelectUndownloadedByParentUriQuery,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, query.uri)
    statement.bindString(1, query.language)
  }
}
