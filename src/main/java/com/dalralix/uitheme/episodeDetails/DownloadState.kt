/*
 * Holds a download's progress together with its state and derives from that state the string
 * resource for the action label.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.annotation.StringRes
import com.selbevo.uitheme.R

class DownloadState(
    val progress: Float,
    val type: DownloadType,
) {
    enum class DownloadType {
        UNKNOWN,
        NOT_DOWNLOADED,
        DOWNLOAD_PENDING,
        ERROR,
        DOWNLOADING,
        DOWNLOADED;
    }

    @StringRes
    val text = when (type) {
        // An unknown state falls back to the same label as not downloaded.
        DownloadType.UNKNOWN,
        DownloadType.NOT_DOWNLOADED, -> R.string.mission_downloadAction

        DownloadType.DOWNLOAD_PENDING -> R.string.mission_preparing
        DownloadType.ERROR -> R.string.downloadErrorTitle
        DownloadType.DOWNLOADING -> R.string.mission_downloading
        DownloadType.DOWNLOADED -> R.string.start_workout
    }
}
