/*
 * Captures one string and, when invoked with a prepared statement, hands that string and the
 * statement to a static ActivityRecordQueries helper.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

class ActivityRecordQueriesExternalSyntheticLambda8(
    public final val value: String
) : Function1<Any?, Any?> {
  override operator fun invoke(p1: Any?): Any =
      ActivityRecordQueries.`$r8$lambda$QESlT8zc420L7z99EjkU9qnuQ4E`(value, p1 as SqlPreparedStatement)
}
