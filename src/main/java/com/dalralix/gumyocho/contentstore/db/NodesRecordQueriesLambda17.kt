/*
 * Wraps a nine-value mapper as a cursor reader; invoke passes the mapper, queries and cursor to
 * NodesRecordQueries.mapSelect9d and returns its result.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

internal class NodesRecordQueriesLambda17<T>(private val mapper: Function9<String, String, Int, Long, Long, String, String, ByteArray, ByteArray, T>, private val queries: NodesRecordQueries) : Function1<SqlCursor, T> {
  public override fun invoke(cursor: SqlCursor): T = NodesRecordQueries.mapSelect9d<T>(mapper, queries, cursor)
}
