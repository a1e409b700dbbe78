/*
 * The eight-value counterpart of the nine-column cursor readers: its mapper takes no extra column,
 * and invoke delegates to NodesRecordQueries.mapSelect8.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

internal class NodesRecordQueriesLambda2<T>(private val mapper: Function8<String, String, Int, Long, Long, String, String, ByteArray, T>, private val queries: NodesRecordQueries) : Function1<SqlCursor, T> {
  public override fun invoke(cursor: SqlCursor): T = NodesRecordQueries.mapSelect8<T>(mapper, queries, cursor)
}
