/*
 * Keeps a reference to one SelectInLanguageQuery and, on invoke, passes it with the argument cast
 * to SqlPreparedStatement to a static SelectInLanguageQuery member.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

class `EpisodeRecordQueries$SelectInLanguageQuery$$ExternalSyntheticLambda0`(
  public val `f$0`: EpisodeRecordQueries.SelectInLanguageQuery,
) : Function1<Any?, Any?> {
  public override operator fun invoke(p1: Any?): Any? {
    return EpisodeRecordQueries.SelectInLanguageQuery.`$r8$lambda$jeF_Qjr5H9_Alz_G1UkSgi_48jM`(`f$0`,
        p1 as SqlPreparedStatement)
  }
}
