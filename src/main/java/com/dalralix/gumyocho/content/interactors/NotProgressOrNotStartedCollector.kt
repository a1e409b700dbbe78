/*
 * Filters download states on their way to a wrapped collector, dropping Progress and NotStarted
 * and forwarding every other state unchanged.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.content.ncs.network.NetworkDownloadState
import kotlinx.coroutines.flow.FlowCollector

class NotProgressOrNotStartedCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T>
{
    override suspend fun emit(value: T)
    {
        val item = value as NetworkDownloadState<*>
        if (item is NetworkDownloadState.Progress || item is NetworkDownloadState.NotStarted)
            return
        collector.emit(value)
    }
}
