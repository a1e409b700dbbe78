/*
 * Adapts a two-argument function to dlListToObj, turning an episode identifier and its download
 * rows into one NcsEpisodeDownload.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.contentstore.db.SelectDownloadedWithFileSizeInParentUri
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsEpisodeDownload

internal class DlListToObjLambda : Function2<Identifier.NcsDocument?, List<SelectDownloadedWithFileSizeInParentUri>?, NcsEpisodeDownload?> {
    public override fun invoke(episodeIdentifier: Identifier.NcsDocument?, downloads: List<SelectDownloadedWithFileSizeInParentUri>?): NcsEpisodeDownload? {
        // Both arguments are asserted with !!, so a null identifier or list throws
        // NullPointerException here.
        return dlListToObj(episodeIdentifier!!, downloads!!)
    }
}
