/*
 * Presents a Flow<Long?> as a Flow<Instant?> by collecting the source through
 * PurchaseSyncTimestampCollector, which converts each value before passing it on.
 */
package com.dalralix.gumyocho.playerdata.interactors

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant

class PurchaseSyncTimestampFlow(
    private val source: Flow<Long?>,
) : Flow<Instant?> {

    override suspend fun collect(collector: FlowCollector<Instant?>) {
        val timestampCollector = PurchaseSyncTimestampCollector(collector)
        source.collect(timestampCollector)
    }
}
