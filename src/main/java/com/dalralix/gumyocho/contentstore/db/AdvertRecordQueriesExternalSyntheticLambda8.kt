/*
 * Binds a row mapper to its AdvertRecordQueries owner and, for each SqlCursor it is given, passes
 * all three to lambda8.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

public class AdvertRecordQueriesExternalSyntheticLambda8(
  public val mapper: Function11<*, *, *, *, *, *, *, *, *, *, *, *>,
  public val queries: AdvertRecordQueries,
) : Function1<Any?, Any?> {
  /**
   * The mapper's eleven type arguments are unchecked here.
   */
  override fun invoke(p1: Any?): Any? = AdvertRecordQueries.lambda8(mapper, queries, p1 as
          SqlCursor)
}
