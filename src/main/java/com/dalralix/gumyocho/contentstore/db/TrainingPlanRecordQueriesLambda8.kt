/*
 * Reads a Long from a cursor by delegating entirely to lambda8.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

class TrainingPlanRecordQueriesLambda8(
) : (SqlCursor) -> Long {
  override fun invoke(p1: SqlCursor): Long = lambda8(p1)
}
