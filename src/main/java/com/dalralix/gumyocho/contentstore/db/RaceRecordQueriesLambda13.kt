package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

/**
 * Pairs the 21-argument mapper with its queries object so that the queries' selectAll row reader
 * (the query itself is not run) can read each cursor row.
 */
class RaceRecordQueriesLambda13(
  val mapper: Function21<String, String, Int, Long, Long, ByteArray?, String, ByteArray?, String?, String, ByteArray?, ByteArray?, ByteArray?, ByteArray?, Long, Long, Long, Long, String?, String?, ByteArray?, Any>,
  val queries: RaceRecordQueries,
) : Function1<SqlCursor, Any> {
  override fun invoke(cursor: SqlCursor): Any = queries.selectAll(mapper).mapper(cursor)
}
