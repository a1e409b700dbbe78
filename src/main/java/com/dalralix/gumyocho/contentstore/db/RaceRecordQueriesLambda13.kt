package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.Function21

/**
 * Pairs the 21-argument mapper with its queries object so that mapRowC can read each cursor row.
 */
class RaceRecordQueriesLambda13(
  val mapper: Function21<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *>,
  val queries: RaceRecordQueries,
) : Function1<SqlCursor, Any> {
  override fun invoke(cursor: SqlCursor): Any = RaceRecordQueries.mapRowC(mapper, queries, cursor)
}
