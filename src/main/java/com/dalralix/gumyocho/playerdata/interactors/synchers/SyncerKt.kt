/*
 * Helpers that turn empty and failed network states into sync error results.
 */
package com.dalralix.gumyocho.playerdata.interactors.synchers

import com.dalralix.gumyocho.playerdata.zombielink.NetworkState

val emptySyncResult = SyncResult.Error(204, "No data")

fun <T> NetworkState.Error.toSyncResult(): SyncResult<T> =
    SyncResult.Error(this.httpErrorCode, this.message)
