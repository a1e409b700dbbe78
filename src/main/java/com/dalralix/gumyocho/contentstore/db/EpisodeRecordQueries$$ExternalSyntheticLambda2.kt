/*
 * Captures a Collection of Strings and on invoke forwards it, with the argument cast to
 * SqlPreparedStatement, to a static EpisodeRecordQueries member.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

class `EpisodeRecordQueries$$ExternalSyntheticLambda2`(
  public val `f$0`: Collection<String>,
) : Function1<Any?, Any?> {
  public override operator fun invoke(p1: Any?): Any? {
    return EpisodeRecordQueries.`$r8$lambda$OT86Ci5l14gSElihkE_5s89qlnI`(`f$0`, p1
        as SqlPreparedStatement)
  }
}
