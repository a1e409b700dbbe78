/*
 * Exposes a Flow of epoch-millisecond Longs as a Flow of Instants. Each collect subscribes to the
 * source once and routes its values through InterstitialShownDateCollector.
 */
package com.dalralix.gumyocho.playerdata.interactors

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant

class InterstitialShownDateFlow(
    private val flow: Flow<Long?>
): Flow<Instant?> {
    override suspend fun collect(collector: FlowCollector<Instant?>) {
        flow.collect(InterstitialShownDateCollector(collector))
    }
}
