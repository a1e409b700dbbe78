/*
 * Captures one String and, on invoke, passes it with the argument cast to SqlPreparedStatement to
 * a static EpisodeRecordQueries member.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

class `EpisodeRecordQueries$$ExternalSyntheticLambda15`(
  public val `f$0`: String,
) : Function1<Any?, Any?> {
  public override operator fun invoke(p1: Any?): Any? {
    return EpisodeRecordQueries.`$r8$lambda$uYPlihTYfc9F7cs43KZFRPpzr3s`(`f$0`, p1 as SqlPreparedStatement)
  }
}
