/*
 * Turns a cursor mapper into a no-argument function by delegating to
 * NodesRecordQueries.invokeMapper16; it keeps no fields.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

internal class NodesRecordQueriesLambda16<T> : Function1<Function1<SqlCursor, T>, Function0<T>> {
  public override fun invoke(mapper: Function1<SqlCursor, T>): Function0<T> = NodesRecordQueries.invokeMapper16<T>(mapper)
}
