/*
 * Wraps a download-state flow so that each collector receives only states other than Progress and
 * NotStarted, through NotProgressOrNotStartedCollector, and upstream runs once per collect call.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.content.ncs.network.NetworkDownloadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotProgressOrNotStartedFlow(private val flow: Flow<NetworkDownloadState<Unit>>)
    : Flow<NetworkDownloadState<Unit>>
{
    override suspend fun collect(collector: FlowCollector<NetworkDownloadState<Unit>>)
    {
        flow.collect(NotProgressOrNotStartedCollector(collector))
    }
}
