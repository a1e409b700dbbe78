/*
 * Converts nullable epoch-millisecond values into nullable Instants and forwards each one to the
 * wrapped collector.
 */
package com.dalralix.gumyocho.playerdata.interactors

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant

class PurchaseSyncTimestampCollector(
    private val downstream: FlowCollector<Instant?>,
) : FlowCollector<Long?> {

    override suspend fun emit(value: Long?) {
        // A null value passes through as null; for example, 0 becomes the Unix epoch instant.
        val instant = value?.let { Instant.fromEpochMilliseconds(it) }
        downstream.emit(instant)
    }
}
