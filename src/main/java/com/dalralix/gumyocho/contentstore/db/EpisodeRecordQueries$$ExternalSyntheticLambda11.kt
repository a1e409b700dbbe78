/*
 * Keeps a FunctionN and an EpisodeRecordQueries instance, then on invoke hands both, plus the
 * argument cast to SqlCursor, to a static EpisodeRecordQueries member.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.FunctionN

class `EpisodeRecordQueries$$ExternalSyntheticLambda11`(
  public val `f$0`: FunctionN<Any?>,
  public val `f$1`: EpisodeRecordQueries,
) : Function1<Any?, Any?> {
  public override operator fun invoke(p1: Any?): Any? {
    return EpisodeRecordQueries.`$r8$lambda$acSLzFRtJ2PDzOnzXgdlkYU4KeM`(`f$0`, `f$1`, p1 as SqlCursor)
  }
}
