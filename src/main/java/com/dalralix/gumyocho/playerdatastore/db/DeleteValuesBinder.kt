/*
 * Binds each local id to parameter indexes 0, 1, 2 and so on, in the collection's iteration order.
 * For example, ["a", "b"] binds "a" to index 0 and "b" to index 1, and an empty collection binds
 * nothing.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.db.SqlPreparedStatement

private class DeleteValuesBinder(
  private val localIds: Collection<String>,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    localIds.forEachIndexed { i, localId ->
      statement.bindString(i, localId)
    }
  }
}
