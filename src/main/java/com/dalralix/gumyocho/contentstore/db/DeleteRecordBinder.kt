/*
 * Binds ref as the only parameter, at index 0, of the statement it is handed.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class DeleteRecordBinder(
  private val ref: String,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, ref)
  }
}
