/*
 * Wraps a nine-value mapper as a cursor reader; invoke passes the mapper, queries and cursor to
 * NodesRecordQueries.mapSelect9b and returns its result.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

internal class NodesRecordQueriesLambda6<T>(private val mapper: Function9<String, String, Int, Long, Long, String, String, ByteArray, ByteArray, T>, private val queries: NodesRecordQueries) : Function1<SqlCursor, T> {
  public override fun invoke(cursor: SqlCursor): T = NodesRecordQueries.mapSelect9b<T>(mapper, queries, cursor)
}
