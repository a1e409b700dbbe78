/*
 * Binds the uri held by the given SelectAllByParentUriQuery as parameter 0, the statement's only
 * bound value.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class SelectAllByParentUriBinder(
  private val `query`: AssetRecordQueries.SelectAllByParentUriQuery,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, query.uri)
  }
}
