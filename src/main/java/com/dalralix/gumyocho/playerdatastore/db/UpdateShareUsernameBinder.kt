/*
 * Binds the three values of the share-username update to a prepared statement.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.db.SqlPreparedStatement

internal class UpdateShareUsernameBinder(
  private val shareUsername: Boolean?,
  private val hasUsernameLocalChanges: Boolean?,
  private val localId: String,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement): Unit {
    // Indices are zero-based and must follow the statement's placeholder order: the two nullable
    // flags come first, and the local id comes last.
    statement.bindBoolean(0, shareUsername)
    statement.bindBoolean(1, hasUsernameLocalChanges)
    statement.bindString(2, localId)
  }
}
