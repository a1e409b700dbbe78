/*
 * Turns one row of the server-value query into a caller-chosen type T. invoke reads eighteen
 * columns by position and decodes the chase, material, supply and step counts through the adapters
 * held by queries. It then hands all the values to the mapper lambda. Nothing checks column names,
 * so the query must return its columns in exactly the order read here.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.db.SqlCursor

internal class RunRecordQueriesSelectServerValueCursorMapper<out T : Any>(
  private val mapper: (
    localId: String,
    serverId: kotlin.Long?,
    serverVersion: String?,
    hasLocalChanges: kotlin.Boolean,
    firstMissionIdentifier: String,
    successfulChases: kotlin.Int,
    materials: kotlin.Int,
    supplies: kotlin.Int,
    counter1: kotlin.Long,
    counter2: kotlin.Long,
    counter3: kotlin.Long,
    counter4: kotlin.Long?,
    steps: Int?,
    rate: kotlin.Double?,
    shareUsername: kotlin.Boolean?,
    hasUsernameLocalChanges: kotlin.Boolean?,
    payload1: kotlin.ByteArray?,
    payload2: kotlin.ByteArray?,
  ) -> T,
  private val queries: RunRecordQueries,
) : (SqlCursor) -> T {
  /**
   * Columns 0, 3 and 4 to 10 are read with !!, so a NULL in any of them throws before the mapper
   * runs. Columns 1, 2 and 11 to 17 pass null through, and steps reaches its adapter only when it
   * is non-null.
   */
  override fun invoke(cursor: SqlCursor): T {
    return mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getBoolean(3)!!,
      cursor.getString(4)!!,
      queries.RunRecordAdapter.successfulChasesAdapter.decode(cursor.getLong(5)!!),
      queries.RunRecordAdapter.materialsAdapter.decode(cursor.getLong(6)!!),
      queries.RunRecordAdapter.suppliesAdapter.decode(cursor.getLong(7)!!),
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11),
      cursor.getLong(12)?.let { queries.RunRecordAdapter.stepsAdapter.decode(it) },
      cursor.getDouble(13),
      cursor.getBoolean(14),
      cursor.getBoolean(15),
      cursor.getBytes(16),
      cursor.getBytes(17)
    )
  }
}
