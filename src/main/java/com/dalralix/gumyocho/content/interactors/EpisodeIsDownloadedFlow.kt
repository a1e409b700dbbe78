/*
 * Wraps an advert-list flow as a Boolean flow; each collection wraps the caller's collector, so
 * every upstream list yields one downloaded flag.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.models.content.NcsAdvert
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EpisodeIsDownloadedFlow internal constructor(
    private val upstream: Flow<List<NcsAdvert>>,
    private val interactor: AudioAssetInteractor
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(EpisodeIsDownloadedCollector(collector, interactor))
    }
}
