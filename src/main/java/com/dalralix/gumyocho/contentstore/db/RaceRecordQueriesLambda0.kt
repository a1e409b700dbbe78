package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

/**
 * Adapts the caller's 21-argument row mapper to a cursor reader: the row reader of the owning
 * queries object's selectAll (the query itself is not run) reads the cursor's row and passes its
 * columns to the mapper.
 */
class RaceRecordQueriesLambda0(
  val mapper: Function21<String, String, Int, Long, Long, ByteArray?, String, ByteArray?, String?, String, ByteArray?, ByteArray?, ByteArray?, ByteArray?, Long, Long, Long, Long, String?, String?, ByteArray?, Any>,
  val queries: RaceRecordQueries,
) : Function1<SqlCursor, Any> {
  override fun invoke(cursor: SqlCursor): Any = queries.selectAll(mapper).mapper(cursor)
}
