/*
 * Binds two values in a fixed order: the query's uri at index 0, then its language at index 1.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class SelectRefsByParentLanguageBinder(
  private val `query`: AssetRecordQueries.SelectRefsByParentLanguageQuery,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, query.uri)
    statement.bindString(1, query.language)
  }
}
