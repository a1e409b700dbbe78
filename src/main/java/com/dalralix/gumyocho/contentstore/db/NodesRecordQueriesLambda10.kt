/*
 * A cursor reader with no state: each invoke returns NodesRecordQueries.readCursor for the given
 * cursor, typed only as Any?.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

internal class NodesRecordQueriesLambda10 : Function1<SqlCursor, Any?> {
  public override fun invoke(cursor: SqlCursor): Any? = NodesRecordQueries.readCursor(cursor)
}
