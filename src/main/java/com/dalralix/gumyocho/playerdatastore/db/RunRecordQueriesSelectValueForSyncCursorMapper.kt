/*
 * Reads four sync columns by position into T: local id, server id, server version and the
 * local-changes flag. No adapters are involved.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.db.SqlCursor

internal class RunRecordQueriesSelectValueForSyncCursorMapper<out T : Any>(
  private val mapper: (
    localId: String,
    serverId: kotlin.Long?,
    serverVersion: String?,
    hasLocalChanges: kotlin.Boolean,
  ) -> T
) : (SqlCursor) -> T {
  /**
   * A NULL local id or flag throws at !!, while server id and version may be null.
   */
  override fun invoke(cursor: SqlCursor): T {
    return mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getBoolean(3)!!
    )
  }
}
