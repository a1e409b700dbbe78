/*
 * Holds a FunctionN and an EpisodeRecordQueries instance; each invoke casts the argument to
 * SqlCursor and passes all three to a static EpisodeRecordQueries member.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.FunctionN

class `EpisodeRecordQueries$$ExternalSyntheticLambda9`(
  public val `f$0`: FunctionN<Any?>,
  public val `f$1`: EpisodeRecordQueries,
) : Function1<Any?, Any?> {
  public override operator fun invoke(p1: Any?): Any? {
    return EpisodeRecordQueries.`$r8$lambda$kYalAWdUuj0aaATaKptby1aQBWo`(`f$0`, `f$1`, p1 as SqlCursor)
  }
}
