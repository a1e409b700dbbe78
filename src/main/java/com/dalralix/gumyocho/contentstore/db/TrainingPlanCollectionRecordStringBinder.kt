/*
 * Binds the given id string as parameter 0 of a prepared statement.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

internal class TrainingPlanCollectionRecordStringBinder(
  private val id: String,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, id)
  }
}
