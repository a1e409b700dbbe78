/*
 * Ties a SelectByUriQuery instance to its lambda0, so the query's own state can be applied to a
 * statement later.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class AdvertRecordQueriesSelectByUriQueryExternalSyntheticLambda0(
  public val query: AdvertRecordQueries.SelectByUriQuery,
) : Function1<Any?, Any?> {
  /**
   * Any argument that is not a SqlPreparedStatement throws on this cast.
   */
  override fun invoke(p1: Any?): Any? = AdvertRecordQueries.SelectByUriQuery.lambda0(query, p1 as
          SqlPreparedStatement)
}
