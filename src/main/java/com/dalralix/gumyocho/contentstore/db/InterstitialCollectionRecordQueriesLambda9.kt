/*
 * Pairs a six-argument mapper with the queries instance, so each cursor handed to invoke goes,
 * with both, to mapCursor, whose result is returned.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.Function1

class InterstitialCollectionRecordQueriesLambda9(
  val mapper: (
    String,
    String,
    Int,
    Long,
    Long,
    ByteArray,
  ) -> Any,
  val `queries`: InterstitialCollectionRecordQueries,
) : Function1<SqlCursor, Any> {
  override fun invoke(cursor: SqlCursor): Any = InterstitialCollectionRecordQueries.mapCursor(mapper, queries, cursor)
}
