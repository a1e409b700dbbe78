/*
 * Carries a collection of values and, given a prepared statement, passes both to a static
 * ActivityRecordQueries helper.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

class ActivityRecordQueriesExternalSyntheticLambda5(
    public final val values: Collection<Any?>
) : Function1<Any?, Any?> {
  override operator fun invoke(p1: Any?): Any = ActivityRecordQueries.`$r8$lambda$9za9i_3di3J3dvpconjm32nEBXI`(values,
      p1 as SqlPreparedStatement)
}
