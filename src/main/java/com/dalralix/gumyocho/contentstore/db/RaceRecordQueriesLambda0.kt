package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.Function21

/**
 * Adapts the caller's 21-argument row mapper to a cursor reader by passing the mapper, the owning
 * queries object and the cursor to mapRowA.
 */
class RaceRecordQueriesLambda0(
  val mapper: Function21<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *>,
  val queries: RaceRecordQueries,
) : Function1<SqlCursor, Any> {
  override fun invoke(cursor: SqlCursor): Any = RaceRecordQueries.mapRowA(mapper, queries, cursor)
}
