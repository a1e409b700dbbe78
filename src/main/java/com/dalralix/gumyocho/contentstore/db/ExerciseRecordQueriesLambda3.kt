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
   * Binds the values at indexes 0 to 7 in the constructor's order, the order of insertRecord's
   * column list (uri, revision, hash, published_millis, updated_millis, title, artwork, body);
   * sortOrder is stored through the revision adapter.
   */
  override fun invoke(p1: SqlPreparedStatement): Any = with(p1) {
    bindString(0, id)
    bindLong(1, queries.ExerciseRecordAdapter.revisionAdapter.encode(sortOrder))
    bindString(2, title)
    bindLong(3, startedAt)
    bindLong(4, endedAt)
    bindString(5, uri)
    bindString(6, note)
    bindString(7, status)
  }
}
