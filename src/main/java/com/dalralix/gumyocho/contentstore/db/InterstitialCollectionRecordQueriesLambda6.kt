/*
 * Captures six values and the queries instance; when invoked with a prepared statement, it passes
 * all seven, in constructor order, plus that statement last to bindRecordValues.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

class InterstitialCollectionRecordQueriesLambda6(
  val text: String,
  val `queries`: InterstitialCollectionRecordQueries,
  val count: Int,
  val label: String,
  val start_timecode: Long,
  val end_timecode: Long,
  val bytes: ByteArray,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    InterstitialCollectionRecordQueries.bindRecordValues(text, queries, count, label, start_timecode, end_timecode, bytes, statement)
  }
}
