/*
 * Binds each ref to the parameter matching its zero-based position in the collection; an empty
 * collection binds nothing.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class ResetDownloadedStatusInBinder(
  private val ref: Collection<String>,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    ref.forEachIndexed { index, value ->
      statement.bindString(index, value)
    }
  }
}
