/*
 * Builds one result from a cursor row by reading columns 0 to 17 and passing them, in order, to
 * the supplied 18-argument mapper. Column by column, the types match what InsertBinder binds.
 * Columns 5 to 7, and column 12 when it is not null, are decoded back to Int through the
 * RunRecordAdapter adapters.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.db.SqlCursor

private class SelectAllRowMapper(
  private val mapper: Function18<kotlin.String, kotlin.Long?, kotlin.String?, kotlin.Boolean,
      kotlin.String, kotlin.Int, kotlin.Int, kotlin.Int, kotlin.Long, kotlin.Long, kotlin.Long,
      kotlin.Long?, kotlin.Int?, kotlin.Double?, kotlin.Boolean?, kotlin.Boolean?, kotlin.ByteArray?,
      kotlin.ByteArray?, Any?>,
  private val queries: RunRecordQueries,
) : Function1<SqlCursor, Any?> {
  /**
   * Columns read with !! must hold a value, or a NullPointerException is thrown. The nullable
   * columns pass null on to the mapper as it is.
   */
  public override fun invoke(cursor: SqlCursor): Any? = mapper(
    cursor.getString(0)!!,
    cursor.getLong(1),
    cursor.getString(2),
    cursor.getBoolean(3)!!,
    cursor.getString(4)!!,
    queries.RunRecordAdapter.successfulChasesAdapter.decode(cursor.getLong(5)!!),
    queries.RunRecordAdapter.materialsAdapter.decode(cursor.getLong(6)!!),
    queries.RunRecordAdapter.suppliesAdapter.decode(cursor.getLong(7)!!),
    cursor.getLong(8)!!,
    cursor.getLong(9)!!,
    cursor.getLong(10)!!,
    cursor.getLong(11),
    cursor.getLong(12)?.let { queries.RunRecordAdapter.stepsAdapter.decode(it) },
    cursor.getDouble(13),
    cursor.getBoolean(14),
    cursor.getBoolean(15),
    cursor.getBytes(16),
    cursor.getBytes(17),
  )
}
