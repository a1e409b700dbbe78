/*
 * Takes a function that consumes a cursor and passes it to ArtefactRecordQueries.runQuery2,
 * returning the QueryResult<Any> that call produces.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.Function1

public class ArtefactRecordQueriesLambda15 : Function1<Function1<SqlCursor, QueryResult<Any>>, QueryResult<Any>> {
  public override fun invoke(p1: Function1<SqlCursor, QueryResult<Any>>): QueryResult<Any> =
      ArtefactRecordQueries.runQuery2(p1)
}
