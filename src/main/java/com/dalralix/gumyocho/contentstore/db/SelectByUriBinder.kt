/*
 * Binds the query's ref property, not a uri, as parameter 0; no other parameter is set.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class SelectByUriBinder(
  private val `query`: AssetRecordQueries.SelectByUriQuery,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, query.ref)
  }
}
