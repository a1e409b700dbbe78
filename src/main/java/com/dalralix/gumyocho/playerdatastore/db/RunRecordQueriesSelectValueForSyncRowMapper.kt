/*
 * Default mapper that packs the four sync values into a RunRecordForSync in the same order the
 * cursor mapper reads them.
 */
package com.dalralix.gumyocho.playerdatastore.db

internal val RunRecordQueriesSelectValueForSyncRowMapper: (
  localId: String,
  serverId: kotlin.Long?,
  serverVersion: String?,
  hasLocalChanges: kotlin.Boolean,
) -> RunRecordForSync =
    { localId, serverId, serverVersion, hasLocalChanges ->
  RunRecordForSync(
      localId,
      serverId,
      serverVersion,
      hasLocalChanges
  )
}
