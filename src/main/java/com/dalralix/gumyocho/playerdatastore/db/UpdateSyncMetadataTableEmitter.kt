/*
 * Reports RunRecord to the given callback as the only table the sync-metadata update touches.
 */
package com.dalralix.gumyocho.playerdatastore.db

internal val UpdateSyncMetadataTableEmitter: (((String) -> Unit) -> Unit) = { emit ->
  emit("RunRecord")
}
