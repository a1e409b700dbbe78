/*
 * Reads the single aggregate row of the sums query by column position and passes the seven values
 * to the mapper lambda to build T.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.db.SqlCursor

internal class RunRecordQueriesSelectSumsCursorMapper<out T : Any>(
  private val mapper: (
    total: kotlin.Long,
    average: kotlin.Double?,
    maxValue: kotlin.Long?,
    spread: kotlin.Double?,
    deviation: kotlin.Double?,
    chasesSum: Int?,
    suppliesSum: Int?,
  ) -> T,
  private val queries: RunRecordQueries,
) : (SqlCursor) -> T {
  /**
   * Only column 0 uses !!, so a NULL total throws. Columns 1 to 6 may be null, and a null chase or
   * supply sum skips its adapter through let.
   */
  override fun invoke(cursor: SqlCursor): T {
    return mapper(
      cursor.getLong(0)!!,
      cursor.getDouble(1),
      cursor.getLong(2),
      cursor.getDouble(3),
      cursor.getDouble(4),
      cursor.getLong(5)?.let { queries.RunRecordAdapter.successfulChasesAdapter.decode(it) },
      cursor.getLong(6)?.let { queries.RunRecordAdapter.suppliesAdapter.decode(it) }
    )
  }
}
