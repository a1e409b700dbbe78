package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Captures one record's values so they can be bound later. The byte array is kept by reference, so
 * changing it before invoke changes what is bound.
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
  public override fun invoke(it: SqlPreparedStatement): Unit = ItemFrequencyTableRecordQueries.bindRecord(first, queries, count, second, startTime, endTime, third, data, it)

}
