/*
 * Pairs a download record with its episode list item, which may be null.
 */
package com.dalralix.more.downloads

import com.dalralix.gumyocho.models.content.NcsEpisodeDownload
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem

class DownloadEpisode(
    val ncsEpisodeDownload: NcsEpisodeDownload,
    val ncsEpisode: NcsEpisodeListItem?,
)
