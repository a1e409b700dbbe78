package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

/**
 * Holds every insert value until a statement exists to bind. sortOrder, startedAt and endedAt are
 * non-null here.
 */
class ExerciseRecordQueriesLambda3(
  private val id: String,
  private val queries: ExerciseRecordQueries,
  private val sortOrder: Int,
  private val title: String?,
  private val startedAt: Long,
  private val endedAt: Long,
  private val uri: String,
  private val note: String?,
  private val status: String?,
) : Function1<SqlPreparedStatement, Any?> {
  /**
   * bindInsert takes these in its own order, not the constructor's. A mismatch could swap
   * same-typed values such as the two timestamps.
   */
  override fun invoke(p1: SqlPreparedStatement): Any = ExerciseRecordQueries.bindInsert(id, queries,
      sortOrder, title, startedAt, endedAt, uri, note, status, p1)
}
