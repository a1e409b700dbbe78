/*
 * Keeps a reference to one SelectListInQuery and, on invoke, passes it with the argument cast to
 * SqlPreparedStatement to a static SelectListInQuery member.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

class `EpisodeRecordQueries$SelectListInQuery$$ExternalSyntheticLambda0`(
  public val `f$0`: EpisodeRecordQueries.SelectListInQuery,
) : Function1<Any?, Any?> {
  public override operator fun invoke(p1: Any?): Any? {
    return EpisodeRecordQueries.SelectListInQuery.`$r8$lambda$oM0rQb9GOnOyLVkINxeGebnYtv0`(`f$0`,
        p1 as SqlPreparedStatement)
  }
}
