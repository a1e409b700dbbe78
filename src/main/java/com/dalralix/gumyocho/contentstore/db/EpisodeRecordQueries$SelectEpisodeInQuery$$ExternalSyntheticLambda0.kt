/*
 * Keeps a reference to one SelectEpisodeInQuery and, on invoke, passes it with the argument cast
 * to SqlPreparedStatement to a static SelectEpisodeInQuery member.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

class `EpisodeRecordQueries$SelectEpisodeInQuery$$ExternalSyntheticLambda0`(
  public val `f$0`: EpisodeRecordQueries.SelectEpisodeInQuery,
) : Function1<Any?, Any?> {
  public override operator fun invoke(p1: Any?): Any? {
    return EpisodeRecordQueries.SelectEpisodeInQuery.`$r8$lambda$j3z4Z2I1DKBQwcIojC50Ie96tQI`(`f$0`,
        p1 as SqlPreparedStatement)
  }
}
