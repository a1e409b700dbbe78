/*
 * Runs database work for any HasDataStore on its helper's write dispatcher. One extension runs a
 * plain action, and the other runs an action with the helper as receiver.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import kotlinx.coroutines.withContext

internal suspend inline fun <T: HasDataStore, R> T.performUpdate(
    crossinline action: suspend () -> R
) : R = withContext(this.dbHelper.writeDispatcher) {
    action()
}

/**
 * Passes the repository's own helper in as the receiver of the action.
 */
internal suspend inline fun <T: HasDataStore, R> T.dbAction(
    crossinline action: suspend ContentDataStoreHelper.() -> R
) : R = withContext(this.dbHelper.writeDispatcher) {
    action(this@dbAction.dbHelper)
}
