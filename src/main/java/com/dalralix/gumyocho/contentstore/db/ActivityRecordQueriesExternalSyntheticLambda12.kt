/*
 * A stateless function that casts its argument to a cursor-mapping function and hands it to a
 * static ActivityRecordQueries helper.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

public class ActivityRecordQueriesExternalSyntheticLambda12 : Function1<Any?, Any?> {
  override operator fun invoke(p1: Any?): Any =
      ActivityRecordQueries.`$r8$lambda$c_fzalkJgNkc7kLAOF5SD0r7T0s`(p1 as
      Function1<SqlCursor, QueryResult<Any>>)
}
