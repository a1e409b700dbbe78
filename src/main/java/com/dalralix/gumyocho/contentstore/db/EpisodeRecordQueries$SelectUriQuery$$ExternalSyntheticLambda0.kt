/*
 * Holds one SelectUriQuery and, on invoke, passes it with the argument cast to
 * SqlPreparedStatement to a static SelectUriQuery member.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

class `EpisodeRecordQueries$SelectUriQuery$$ExternalSyntheticLambda0`(
  public val `f$0`: EpisodeRecordQueries.SelectUriQuery,
) : Function1<Any?, Any?> {
  public override operator fun invoke(p1: Any?): Any? {
    return EpisodeRecordQueries.SelectUriQuery.`$r8$lambda$cJDjqFynt7YQ4h2umj0JsYgAC6o`(`f$0`,
        p1 as SqlPreparedStatement)
  }
}
