/*
 * Ties a SelectInQuery instance to its lambda0, so each statement it receives is handled with that
 * query's state.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class AdvertRecordQueriesSelectInQueryExternalSyntheticLambda0(
  public val query: AdvertRecordQueries.SelectInQuery,
) : Function1<Any?, Any?> {
  /**
   * The argument must be a SqlPreparedStatement, or the cast throws.
   */
  override fun invoke(p1: Any?): Any? = AdvertRecordQueries.SelectInQuery.lambda0(query, p1 as
          SqlPreparedStatement)
}
