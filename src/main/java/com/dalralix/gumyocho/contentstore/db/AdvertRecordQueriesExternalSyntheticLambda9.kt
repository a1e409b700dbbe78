/*
 * Keeps one URI and, when called with a SqlPreparedStatement, passes both to
 * AdvertRecordQueries.lambda9.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class AdvertRecordQueriesExternalSyntheticLambda9(
  public val uri: String,
) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = AdvertRecordQueries.lambda9(uri, p1 as
          SqlPreparedStatement)
}
