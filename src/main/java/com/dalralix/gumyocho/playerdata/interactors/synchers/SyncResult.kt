/*
 * Sync outcome: success with no payload, a local/server conflict pair, or an error with an
 * optional code and a message.
 */
package com.dalralix.gumyocho.playerdata.interactors.synchers

sealed class SyncResult<out T> {
    object Success : SyncResult<Nothing>()
    data class Conflict<T>(val local: T, val server: T) : SyncResult<T>()
    data class Error(val errorCode: Int? = null, val message: String?) : SyncResult<Nothing>()
}
