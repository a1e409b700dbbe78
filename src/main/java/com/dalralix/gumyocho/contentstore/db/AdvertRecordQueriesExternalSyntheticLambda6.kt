/*
 * Keeps a collection of stale URIs and, given a SqlPreparedStatement, hands both to
 * AdvertRecordQueries.lambda6.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * The collection is kept by reference, so changes made to it before invoke are seen.
 */
public class AdvertRecordQueriesExternalSyntheticLambda6(
  public val staleUris: Collection<*>,
) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = AdvertRecordQueries.lambda6(staleUris, p1 as
          SqlPreparedStatement)
}
