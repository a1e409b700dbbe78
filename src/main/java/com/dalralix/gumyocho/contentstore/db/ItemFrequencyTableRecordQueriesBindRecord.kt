package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Captures one record's values so they can be bound later, at indexes 0 to 6 in the constructor's
 * order, the order of insertRecord's column list; count is stored through the revision adapter. The
 * byte array is kept by reference, so changing it before invoke changes what is bound.
 */
internal class ItemFrequencyTableRecordQueriesBindRecord(
  private val first: String,
  private val queries: ItemFrequencyTableRecordQueries,
  private val count: Int,
  private val second: String,
  private val startTime: Long,
  private val endTime: Long,
  private val third: String,
  private val data: ByteArray,
) : Function1<@kotlin.ParameterName(name = "it") SqlPreparedStatement, Unit> {
  public override fun invoke(it: SqlPreparedStatement): Unit = with(it) {
    bindString(0, first)
    bindLong(1, queries.ItemFrequencyTableRecordAdapter.revisionAdapter.encode(count))
    bindString(2, second)
    bindLong(3, startTime)
    bindLong(4, endTime)
    bindString(5, third)
    bindBytes(6, data)
  }

}
