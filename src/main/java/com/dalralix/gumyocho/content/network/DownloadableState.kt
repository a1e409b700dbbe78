/*
 * Sealed result type for a download: success with data, empty, progress with bytes read and an
 * optional total, a plain error, or an HTTP error with its status code. logError sends each
 * failure case to Kermit: Empty at debug level, the two error cases at error level with their
 * exception.
 */
package com.dalralix.gumyocho.content.network

import co.touchlab.kermit.Kermit

sealed class DownloadableState<out T> {
    data class Success<out T>(val data: T) :
        DownloadableState<T>()

    object Empty : DownloadableState<Nothing>()
    data class Progress(val read: Long, val total: Long?) : DownloadableState<Nothing>()
    data class Error(val message: String?, val ex: Exception) : DownloadableState<Nothing>()

    data class HTTPError(val code: Int, val message: String?, val ex: Exception) :
        DownloadableState<Nothing>()

    companion object {
        fun logError(results: DownloadableState<*>, log: Kermit) {
            // The branches list every subclass, and Progress and Success log nothing.
            when (results) {
                is Empty -> log.d { "Empty Result" }
                is Error -> log.e(results.ex) { "Network error: ${results.message}" }
                is HTTPError -> log.e(results.ex) { "${results.code} HTTP Error: ${results.message}" }
                is Progress, is Success -> Unit
            }
        }
    }
}
