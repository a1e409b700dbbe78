/*
 * Converts each emitted epoch-millisecond value to an Instant for a wrapped collector.
 */
package com.dalralix.gumyocho.playerdata.interactors

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant

class InterstitialShownDateCollector(
    private val collector: FlowCollector<Instant?>
) : FlowCollector<Long?> {
    override suspend fun emit(value: Long?) {
        // Null passes through unchanged, and 1500 becomes the instant 1.5 seconds after the epoch.
        collector.emit(value?.let { Instant.fromEpochMilliseconds(it) })
    }
}
