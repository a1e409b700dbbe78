package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

/**
 * Same shape as RaceRecordQueriesLambda0: the cursor's row is read by the same row reader (every
 * select of RaceRecordQueries reads the 21 columns alike) and passed to the mapper.
 */
class RaceRecordQueriesLambda1(
  val mapper: Function21<String, String, Int, Long, Long, ByteArray?, String, ByteArray?, String?, String, ByteArray?, ByteArray?, ByteArray?, ByteArray?, Long, Long, Long, Long, String?, String?, ByteArray?, Any>,
  val queries: RaceRecordQueries,
) : Function1<SqlCursor, Any> {
  override fun invoke(cursor: SqlCursor): Any = queries.selectAll(mapper).mapper(cursor)
}
