/*
 * Binds server id, server version, the local-changes flag and the local id, in that order, to the
 * sync-metadata update statement.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.db.SqlPreparedStatement

internal class UpdateSyncMetadataBinder(
  private val serverId: Long?,
  private val serverVersion: String?,
  private val hasLocalChanges: Boolean,
  private val localId: String,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement): Unit {
    // Server id and version may be null. The flag is never null, and localId fills the last
    // placeholder.
    statement.bindLong(0, serverId)
    statement.bindString(1, serverVersion)
    statement.bindBoolean(2, hasLocalChanges)
    statement.bindString(3, localId)
  }
}
