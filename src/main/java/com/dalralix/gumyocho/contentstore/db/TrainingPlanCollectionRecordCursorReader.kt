/*
 * Advances the cursor by one row and builds a TrainingPlanCollectionRecord from that row, or
 * returns null when no row is left. Only the first row is read, and any later rows stay unread.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

internal class TrainingPlanCollectionRecordCursorReader : Function1<SqlCursor, TrainingPlanCollectionRecord?> {
  override fun invoke(cursor: SqlCursor): TrainingPlanCollectionRecord? {
    // next() wraps its Boolean in a QueryResult, and .value unwraps it, so a false result means
    // the result set is empty.
    if (!cursor.next().value) return null
    // Columns 0 to 4 and 8 to 11 throw on NULL; column 2 is narrowed from Long to Int.
    return TrainingPlanCollectionRecord(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!.toInt(),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getBytes(7),
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      cursor.getString(11)!!
    )
  }
}
