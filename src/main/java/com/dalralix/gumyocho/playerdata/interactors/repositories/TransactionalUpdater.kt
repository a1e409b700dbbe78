/*
 * Runs the action on the store's write dispatcher and returns its result.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

import kotlinx.coroutines.withContext

suspend fun <T : HasDataStore, R> T.performUpdate(action: suspend () -> R): R {
    return withContext(dataDataStoreImpl.writeDispatcher) {
        action()
    }
}
