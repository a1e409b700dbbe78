/*
 * Wraps a SelectInQuery. For each prepared statement it receives, it forwards the query and the
 * statement to a static SelectInQuery helper and returns its result.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

class ActivityRecordQueriesSelectInQueryExternalSyntheticLambda0(
    public final val query: ActivityRecordQueries.SelectInQuery
) : Function1<Any?, Any?> {
  override operator fun invoke(p1: Any?): Any =
      ActivityRecordQueries.SelectInQuery.`$r8$lambda$diIYwSLz7RoJvEIgN1lsuPJuT_E`(query,
      p1 as SqlPreparedStatement)
}
