/*
 * Binds one RunRecord row to the 18 parameters of a prepared statement, at indexes 0 to 17. The
 * order follows the fields as they are declared, leaving out queries, which is used only to reach
 * the adapters. Successful chases, materials, supplies and steps pass through the matching adapter
 * on queries.RunRecordAdapter, and the adapter's encoded Long is what gets bound. Every other
 * value is bound as it is.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.db.SqlPreparedStatement

private class InsertBinder(
  private val localId: String,
  private val serverId: Long?,
  private val serverVersion: String?,
  private val hasLocalChanges: Boolean,
  private val firstMissionIdentifier: String,
  private val queries: RunRecordQueries,
  private val successfulChases: Int,
  private val materials: Int,
  private val supplies: Int,
  private val runStarted: Long,
  private val runEnded: Long,
  private val unpausedDuration: Long,
  private val distance: Long?,
  private val steps: Int?,
  private val activeEnergyKj: Double?,
  private val shareUsername: Boolean?,
  private val hasUsernameLocalChanges: Boolean?,
  private val locations: ByteArray?,
  private val events: ByteArray?,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
      statement.bindString(0, localId)
      // Nullable fields such as serverId, distance, activeEnergyKj and the two blobs are handed
      // straight to the bind call, so a null field binds null.
      statement.bindLong(1, serverId)
      statement.bindString(2, serverVersion)
      statement.bindBoolean(3, hasLocalChanges)
      statement.bindString(4, firstMissionIdentifier)
      // Each Int count is turned into a Long by its adapter before binding. SelectAllRowMapper
      // decodes columns 5 to 7 with these same adapters.
      statement.bindLong(5,
      queries.RunRecordAdapter.successfulChasesAdapter.encode(successfulChases))
      statement.bindLong(6, queries.RunRecordAdapter.materialsAdapter.encode(materials))
      statement.bindLong(7, queries.RunRecordAdapter.suppliesAdapter.encode(supplies))
      statement.bindLong(8, runStarted)
      statement.bindLong(9, runEnded)
      statement.bindLong(10, unpausedDuration)
      statement.bindLong(11, distance)
      // Steps may be null, so encode runs only when a value is present. A null steps binds null
      // and never reaches the adapter.
      statement.bindLong(12, steps?.let { queries.RunRecordAdapter.stepsAdapter.encode(it) })
      statement.bindDouble(13, activeEnergyKj)
      statement.bindBoolean(14, shareUsername)
      statement.bindBoolean(15, hasUsernameLocalChanges)
      statement.bindBytes(16, locations)
      statement.bindBytes(17, events)
  }
}
