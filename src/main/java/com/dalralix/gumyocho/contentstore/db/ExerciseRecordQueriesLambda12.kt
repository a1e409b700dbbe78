/*
 * Turns a row mapper into a cursor callback by passing the stored mapper, the queries object and
 * each given cursor to mapRowsFromCursor.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.Function1

/**
 * The mapper accepts nullable values for every parameter except id and uri.
 */
class ExerciseRecordQueriesLambda12(
  private val mapper: (
    id: String,
    uri: String,
    sort_order: Int?,
    started_at: Long?,
    ended_at: Long?,
    title: String?,
    subtitle: String?,
    note: String?,
  ) -> Any,
  private val queries: ExerciseRecordQueries,
) : Function1<SqlCursor, Any?> {
  override fun invoke(p1: SqlCursor): Any = ExerciseRecordQueries.mapRowsFromCursor(mapper, queries, p1)
}
