/*
 * Binds the one local id to parameter index 0 of the prepared statement, and sets no other
 * parameter.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.db.SqlPreparedStatement

private class DeleteValueBinder(
  private val localId: String,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, localId)
  }
}
