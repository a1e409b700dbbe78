/*
 * Holds a thirteen-argument function and a NewsRecordQueries instance, and passes both with each
 * SqlCursor to NewsRecordQueries.lambda8.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.Function13

/**
 * Both fields are fixed at construction, so every cursor call uses the same function and queries
 * object.
 */
class NewsRecordQueriesLambda8(
  val `function`: Function13<String?, String?, Int?, Long?, Long?, ByteArray?, String?, String?, ByteArray?,
      ByteArray?, String?, ByteArray?, ByteArray?, Any>,
  val queries: NewsRecordQueries,
) : Function1<SqlCursor, Any> {
  override operator fun invoke(p1: SqlCursor): Any = NewsRecordQueries.lambda8(function, queries, p1)
}
