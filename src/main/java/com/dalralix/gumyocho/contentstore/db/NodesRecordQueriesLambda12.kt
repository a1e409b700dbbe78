/*
 * Wraps a nine-value mapper as a cursor reader, like NodesRecordQueriesLambda1, but invoke
 * delegates to NodesRecordQueries.mapSelect9c and returns that result.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

internal class NodesRecordQueriesLambda12<T>(private val mapper: Function9<String, String, Int, Long, Long, String, String, ByteArray, ByteArray, T>, private val queries: NodesRecordQueries) : Function1<SqlCursor, T> {
  public override fun invoke(cursor: SqlCursor): T = NodesRecordQueries.mapSelect9c<T>(mapper, queries, cursor)
}
