/*
 * Callback contract for reporting that the download with an identifier started.
 */
package com.dalralix.zombiesrunclient.managers

interface DownloadEventTracker {
    fun sendDownloadStartedEvent(identifier: String)
}
