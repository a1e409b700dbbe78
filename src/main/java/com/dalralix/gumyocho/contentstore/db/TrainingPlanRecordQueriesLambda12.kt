/*
 * Turns a SqlCursor into a value by passing it, with the captured eleven-argument row function and
 * queries, to lambda12.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

class TrainingPlanRecordQueriesLambda12(
  private val `function`: (String, String, Int, Long, Long, String, ByteArray, String, ByteArray,
      ByteArray, ByteArray?) -> Any,
  private val queries: TrainingPlanRecordQueries,
) : (SqlCursor) -> Any {
  override fun invoke(cursor: SqlCursor): Any = lambda12(function, queries, cursor)
}
