/*
 * A single sync pass that reports its outcome as a SyncResult.
 */
package com.dalralix.gumyocho.playerdata.interactors.synchers

interface Syncer<T> {
    suspend fun sync(): SyncResult<T>
}
