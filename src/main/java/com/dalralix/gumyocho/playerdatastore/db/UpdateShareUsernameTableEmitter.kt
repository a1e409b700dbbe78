/*
 * Tells the given callback, once per call, that the share-username update touches the RunRecord
 * table.
 */
package com.dalralix.gumyocho.playerdatastore.db

internal val UpdateShareUsernameTableEmitter: (((String) -> Unit) -> Unit) = { emit ->
  emit("RunRecord")
}
