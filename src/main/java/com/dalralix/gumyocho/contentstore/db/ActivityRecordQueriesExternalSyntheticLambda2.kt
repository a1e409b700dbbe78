/*
 * Keeps a nine-argument row mapper and the owning queries object. For each cursor it receives, it
 * delegates to a static ActivityRecordQueries helper and returns that helper's possibly null
 * result.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.Function9

class ActivityRecordQueriesExternalSyntheticLambda2(
    public final val `$mapper`: Function9<String, String, Int?, Long?, Long?, ByteArray?, String?,
        String?, String?, Any>,
    public final val `$queries`: ActivityRecordQueries
) : Function1<Any?, Any?> {
  override operator fun invoke(p1: Any?): Any? =
      ActivityRecordQueries.`$r8$lambda$wssQ1rwZdwGF89n8DTWqwd7nFTI`(`$mapper`, `$queries`, p1 as SqlCursor)
}
