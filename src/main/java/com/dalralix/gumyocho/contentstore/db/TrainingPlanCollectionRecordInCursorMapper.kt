/*
 * Turns the current cursor row into whatever the supplied twelve-argument mapper returns, reading
 * the columns strictly by position 0 to 11. The first two columns and columns 3 and 4 throw on
 * NULL.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

private class TrainingPlanCollectionRecordInCursorMapper(
  private val mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    title: ByteArray?,
    caption: ByteArray?,
    detailedCaption: ByteArray?,
    associatedColor: String?,
    icon: String?,
    banner: String?,
    plans: String?,
  ) -> Any,
  private val queries: TrainingPlanCollectionRecordQueries,
) : Function1<SqlCursor, Any> {
  /**
   * The cursor is not moved here; the caller must position it on a row before invoking.
   */
  override fun invoke(cursor: SqlCursor): Any = with (queries) {
    // The nullable byte and string columns 5 to 11 pass through unchanged. Column 2 is narrowed
    // with toInt(), which keeps only the low 32 bits.
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!.toInt(),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getBytes(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11)
    )
  }
}
