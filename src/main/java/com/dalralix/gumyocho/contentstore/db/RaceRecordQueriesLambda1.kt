package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.Function21

/**
 * Same shape as RaceRecordQueriesLambda0, but the cursor is read through mapRowB instead of
 * mapRowA.
 */
class RaceRecordQueriesLambda1(
  val mapper: Function21<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *>,
  val queries: RaceRecordQueries,
) : Function1<SqlCursor, Any> {
  override fun invoke(cursor: SqlCursor): Any = RaceRecordQueries.mapRowB(mapper, queries, cursor)
}
