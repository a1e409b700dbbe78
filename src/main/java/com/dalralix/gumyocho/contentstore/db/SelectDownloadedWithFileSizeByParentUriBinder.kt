/*
 * Binds the query's uri at index 0 and its language at index 1; the statement's placeholders must
 * follow this order.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class SelectDownloadedWithFileSizeByParentUriBinder(
  private val `query`: AssetRecordQueries.SelectDownloadedWithFileSizeByParentUriQuery,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, query.uri)
    statement.bindString(1, query.language)
  }
}
