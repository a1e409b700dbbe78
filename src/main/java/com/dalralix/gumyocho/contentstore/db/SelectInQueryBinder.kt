/*
 * Binds each id from the wrapped query to the statement's parameters in iteration order, starting
 * at index 0.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectInQueryBinder(
  private val query: TrainingPlanCollectionRecordQueries.SelectInQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    // For example, ids "a" and "b" go to indices 0 and 1, and an empty collection binds nothing.
    query.id.forEachIndexed { reIndex, parameter ->
      statement.bindString(reIndex + 0, parameter)
    }
  }
}
