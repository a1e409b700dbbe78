/*
 * Keeps a FunctionN and an EpisodeRecordQueries instance, and on invoke hands both, with the
 * argument cast to SqlCursor, to a static EpisodeRecordQueries member.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.FunctionN

class `EpisodeRecordQueries$$ExternalSyntheticLambda5`(
  public val `f$0`: FunctionN<Any?>,
  public val `f$1`: EpisodeRecordQueries,
) : Function1<Any?, Any?> {
  public override operator fun invoke(p1: Any?): Any? {
    return EpisodeRecordQueries.`$r8$lambda$zhTVUdXmjSvSBlm4XqndlWb95S8`(`f$0`, `f$1`, p1 as SqlCursor)
  }
}
