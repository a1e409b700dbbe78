/*
 * Holds the two episode lists shown on the downloads screen and converts each episode into the row
 * model the theme view draws.
 */
package com.dalralix.more.downloads

import com.dalralix.uitheme.DownloadEpisodeViewState
import java.util.Locale

data class DownloadsState(
    val downloadingEpisode: List<DownloadEpisode> = emptyList(),
    val downloadedEpisode: List<DownloadEpisode> = emptyList(),
)

const val MEGABYTE_IN_BYTES = 1E06

/**
 * Info joins the player code with the file size in decimal megabytes to two places, so 2500000
 * bytes gives "2.50 MB", with the separator taken from the default locale; a null episode gives an
 * empty title and code.
 */
fun DownloadEpisode.toDownloadEpisodeViewState() = DownloadEpisodeViewState(
    id = ncsEpisodeDownload.identifier.uri,
    title = ncsEpisode?.title?.default.orEmpty(),
    info = ncsEpisode?.playerCode.orEmpty() + " • " + String.format(
        Locale.getDefault(),
        "%.2f",
        ncsEpisodeDownload.downloadedFileSize / MEGABYTE_IN_BYTES,
    ) + " MB",
)
