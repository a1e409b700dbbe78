/*
 * Binds one record's nine column values to parameters 0 through 8, in constructor order. queries
 * is not bound itself; it supplies the adapters that encode width, height and downloadState.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class InsertRecordBinder(
  private val ref: String,
  private val language: String,
  private val fileSize: Long,
  private val media: String,
  private val width: Int?,
  private val height: Int?,
  private val duration: Long?,
  private val vectorized: Boolean?,
  private val queries: AssetRecordQueries,
  private val downloadState: Int,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, ref)
    statement.bindString(1, language)
    statement.bindLong(2, fileSize)
    statement.bindString(3, media)
    // A null width or height skips the adapter and binds null; otherwise the adapter's encoded
    // value is bound. The same holds for height on the next line.
    statement.bindLong(4, width?.let { queries.AssetRecordAdapter.widthAdapter.encode(it) })
    statement.bindLong(5, height?.let { queries.AssetRecordAdapter.heightAdapter.encode(it) })
    statement.bindLong(6, duration)
    statement.bindBoolean(7, vectorized)
    // downloadState is non-null, so it always goes through its adapter before binding.
    statement.bindLong(8, queries.AssetRecordAdapter.downloadStateAdapter.encode(downloadState))
  }
}
