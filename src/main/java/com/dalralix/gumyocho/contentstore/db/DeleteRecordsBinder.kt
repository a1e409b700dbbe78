/*
 * Binds every ref string to the statement at its zero-based position, in the collection's
 * iteration order.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class DeleteRecordsBinder(
  private val ref: Collection<String>,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    // With three refs, parameters 0, 1 and 2 are filled; an empty collection binds nothing.
    ref.forEachIndexed { index, value ->
      statement.bindString(index, value)
    }
  }
}
