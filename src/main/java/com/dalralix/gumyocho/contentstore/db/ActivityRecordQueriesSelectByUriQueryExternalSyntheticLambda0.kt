/*
 * Wraps a SelectByUriQuery. Given a prepared statement, it calls that query class's static helper
 * with the query and the statement and returns the helper's result.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

class ActivityRecordQueriesSelectByUriQueryExternalSyntheticLambda0(
    public final val query: ActivityRecordQueries.SelectByUriQuery
) : Function1<Any?, Any?> {
  override operator fun invoke(p1: Any?): Any =
      ActivityRecordQueries.SelectByUriQuery.`$r8$lambda$KHgbwV6JgyZf2S_1JfToKspQ0VY`(query,
      p1 as SqlPreparedStatement)
}
