/*
 * Result type for a request that finishes in one step. It has the same success, empty, error and
 * HTTP error cases as DownloadableState but no progress case. logError logs Empty at debug level
 * and both error kinds at error level with their exception, and ignores Success.
 */
package com.dalralix.gumyocho.content.network

import co.touchlab.kermit.Kermit

/**
 * Generic networking result wrapper.
 */
sealed class NetworkState<out T> {
    data class Success<out T>(val data: T) : NetworkState<T>()
    object Empty : NetworkState<Nothing>()
    data class Error(val message: String?, val ex: Exception) : NetworkState<Nothing>()
    data class HTTPError(val code: Int, val message: String?, val ex: Exception) :
        NetworkState<Nothing>()

    companion object {
        /**
         * The branches cover every subclass, so adding a variant means updating this when.
         */
        fun logError(results: NetworkState<*>, log: Kermit) {
            when (results) {
                is Empty -> log.d { "Empty Result" }
                is Error -> log.e(results.ex) { "Network error: ${results.message}" }
                is HTTPError -> log.e(results.ex) { "${results.code} HTTP Error: ${results.message}" }
                is Success -> Unit
            }
        }
    }
}
