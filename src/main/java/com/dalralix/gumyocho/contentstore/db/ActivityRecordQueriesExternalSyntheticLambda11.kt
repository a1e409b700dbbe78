/*
 * Holds nine column values plus an ActivityRecordQueries instance. When invoked with a prepared
 * statement, it forwards all of them together to a single static ActivityRecordQueries helper and
 * returns that helper's result.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

class ActivityRecordQueriesExternalSyntheticLambda11(
    public final val name: String,
    public final val `$queries`: ActivityRecordQueries,
    public final val flags: Int,
    public final val label: String,
    public final val startTime: Long,
    public final val endTime: Long,
    public final val data: ByteArray,
    public final val extra1: String,
    public final val extra2: String,
    public final val extra3: String
) : Function1<Any?, Any?> {
  /**
   * The argument must be a SqlPreparedStatement, or the cast throws ClassCastException before the
   * helper runs.
   */
  override operator fun invoke(p1: Any?): Any = ActivityRecordQueries.`$r8$lambda$4TeqSPV_A6d5C1oQY4iNpRDdf8E`(name,
      `$queries`, flags, label, startTime, endTime, data, extra1, extra2, extra3,
      p1 as SqlPreparedStatement)
}
