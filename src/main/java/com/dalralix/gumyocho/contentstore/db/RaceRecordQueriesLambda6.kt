/*
 * Holds no state and turns one cursor row into an object through RaceRecordQueries.readRow.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

class RaceRecordQueriesLambda6 : Function1<SqlCursor, Any> {
  override fun invoke(cursor: SqlCursor): Any = RaceRecordQueries.readRow(cursor)
}
