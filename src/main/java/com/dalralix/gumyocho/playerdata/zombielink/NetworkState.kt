/*
 * Outcome of a network call: Success wraps data, Error holds an optional HTTP code, message and
 * cause, and Empty holds nothing.
 */
package com.dalralix.gumyocho.playerdata.zombielink

sealed class NetworkState<out T> {
    data class Success<out T>(val data: T) : NetworkState<T>()
    data class Error(val httpErrorCode: Int? = null, val message: String?, val exception: Exception? = null) : NetworkState<Nothing>()
    object Empty : NetworkState<Nothing>()
}
