/*
 * Tracks how much of an episode's file data is already downloaded and how much is not, deriving a
 * total and a done flag.
 */
package com.dalralix.gumyocho.models.content

public data class NcsEpisodeDownload(
      val identifier: Identifier.NcsDocument,
      val downloadedFileSize: Long,
      val unDownloadedFileSize: Long,
) {
    public val totalFileSize: Long
        get() = downloadedFileSize + unDownloadedFileSize
    /**
     * For example, 300 downloaded and 0 undownloaded gives a total of 300 and true.
     */
    public val isDownloaded: Boolean
        get() = unDownloadedFileSize == 0L
}
