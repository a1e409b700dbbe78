/*
 * Keeps a reference to one SelectListUriQuery and, on invoke, passes it with the argument cast to
 * SqlPreparedStatement to a static SelectListUriQuery member.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

class `EpisodeRecordQueries$SelectListUriQuery$$ExternalSyntheticLambda0`(
  public val `f$0`: EpisodeRecordQueries.SelectListUriQuery,
) : Function1<Any?, Any?> {
  public override operator fun invoke(p1: Any?): Any? {
    return EpisodeRecordQueries.SelectListUriQuery.`$r8$lambda$FVbmdwgVTGZhIc_QD_7FrL0VSoI`(`f$0`,
        p1 as SqlPreparedStatement)
  }
}
