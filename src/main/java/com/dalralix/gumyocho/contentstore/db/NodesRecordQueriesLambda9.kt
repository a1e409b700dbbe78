/*
 * Turns a cursor mapper into a no-argument function by delegating to
 * NodesRecordQueries.invokeMapper9; it holds no state.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

internal class NodesRecordQueriesLambda9<T> : Function1<Function1<SqlCursor, T>, Function0<T>> {
  public override fun invoke(mapper: Function1<SqlCursor, T>): Function0<T> = NodesRecordQueries.invokeMapper9<T>(mapper)
}
