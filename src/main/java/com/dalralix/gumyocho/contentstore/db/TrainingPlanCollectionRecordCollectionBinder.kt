/*
 * Binds every string in the given collection to parameters 0, 1, 2 and onward, following the
 * collection's iteration order.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

internal class TrainingPlanCollectionRecordCollectionBinder(
  private val values: Collection<String>,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    // An empty collection leaves the statement unbound.
    values.forEachIndexed { reIndex, parameter ->
      statement.bindString(reIndex, parameter)
    }
  }
}
