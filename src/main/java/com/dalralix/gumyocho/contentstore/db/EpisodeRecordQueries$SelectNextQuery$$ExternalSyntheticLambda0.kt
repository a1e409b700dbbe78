/*
 * Holds one SelectNextQuery and, on invoke, passes it with the argument cast to
 * SqlPreparedStatement to a static SelectNextQuery member.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

class `EpisodeRecordQueries$SelectNextQuery$$ExternalSyntheticLambda0`(
  public val `f$0`: EpisodeRecordQueries.SelectNextQuery,
) : Function1<Any?, Any?> {
  public override operator fun invoke(p1: Any?): Any? {
    return EpisodeRecordQueries.SelectNextQuery.`$r8$lambda$X9MV9Tz7ccP1tngVdN5C4Va50IY`(`f$0`,
        p1 as SqlPreparedStatement)
  }
}
